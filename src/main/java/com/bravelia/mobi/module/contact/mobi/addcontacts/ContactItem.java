/*
 * Plain holder for one phone-number row in ChoosePhoneDialog, with a country code, a number and
 * the text to show; ChooseContactFragment fills it.
 */
package com.bravelia.mobi.module.contact.mobi.addcontacts;

public class ContactItem {

    /**
     * Passed together with phoneNumber to the dialog's wallet lookup.
     */
    private String countryCode;
    private String phoneNumber;
    private String displayName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
