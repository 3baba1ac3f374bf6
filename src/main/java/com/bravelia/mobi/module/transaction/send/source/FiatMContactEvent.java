/*
 * Immutable pair of country code and phone number set once in the constructor; the strings are
 * kept as given, with no validation or normalisation.
 */
package com.bravelia.mobi.module.transaction.send.source;

/**
 * The phone recipient picked for a fiat send: country code and number.
 */
public class FiatMContactEvent {

    private final String countryCode;
    private final String phone;

    public FiatMContactEvent(String countryCode, String phone) {
        this.countryCode = countryCode;
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }
}
