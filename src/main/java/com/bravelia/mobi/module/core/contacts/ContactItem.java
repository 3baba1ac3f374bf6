/*
 * Holds one contact's display name, avatar URL and numbers, with each number kept at the same
 * index across three lists, and offers the name plus the first formatted number as search text.
 * Callers must add one entry to every list per number to keep the indexes aligned. A lookup past
 * the end gives an empty string instead of throwing.
 */
package com.bravelia.mobi.module.core.contacts;

import com.bravelia.mobi.base.ui.widget.Searchable;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact with its numbers: for each number its country code, the number itself and the text
 * shown for it, in three parallel lists.
 */
public class ContactItem implements Searchable {

    private String alias;
    private String avatarUrl;
    private final List<String> mobiles = new ArrayList<>();
    private final List<String> countryCodes = new ArrayList<>();
    private final List<String> formattedNumbers = new ArrayList<>();

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it shifts mobiles out of
     * step with the other two lists.
     */
    public List<String> getMobiles() {
        return mobiles;
    }

    public void addMobile(String mobile) {
        mobiles.add(mobile);
    }

    public void addCountryCode(String countryCode) {
        countryCodes.add(countryCode);
    }

    public void addFormattedNumber(String formattedNumber) {
        formattedNumbers.add(formattedNumber);
    }

    public String mobileAt(int index) {
        return itemAt(mobiles, index);
    }

    public String countryCodeAt(int index) {
        return itemAt(countryCodes, index);
    }

    public String formattedNumberAt(int index) {
        return itemAt(formattedNumbers, index);
    }

    public String firstMobile() {
        return mobileAt(0);
    }

    public String firstCountryCode() {
        return countryCodeAt(0);
    }

    public String firstFormattedNumber() {
        return formattedNumberAt(0);
    }

    /**
     * The name and the first number, as the contact lists show them.
     */
    @Override
    public String getSearchText() {
        // With a null alias and no numbers the text is a single space; the alias "Ann" with no
        // numbers gives "Ann ".
        return (alias == null ? "" : alias) + " " + firstFormattedNumber();
    }

    /**
     * "" for an index that the list does not hold.
     */
    private static String itemAt(List<String> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : "";
    }
}
