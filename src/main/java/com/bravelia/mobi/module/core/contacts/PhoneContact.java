/*
 * Adds two things to ContactItem: the text of each number as the address book holds it, kept in
 * insertion order, and a sort key that stays null until it is set.
 */
package com.bravelia.mobi.module.core.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone's address book: each number also keeps the text that the book holds,
 * and the contact has the key that the list sorts and sections it by.
 */
public class PhoneContact extends ContactItem {

    private final List<String> rawNumbers = new ArrayList<>();
    private String sortKey;

    public void addRawNumber(String rawNumber) {
        rawNumbers.add(rawNumber);
    }

    public String rawNumberAt(int index) {
        // An index outside the list, whether negative or past the end, gives "" instead of
        // throwing.
        return index >= 0 && index < rawNumbers.size() ? rawNumbers.get(index) : "";
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
