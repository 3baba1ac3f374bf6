/*
 * Immutable carrier of a country code and a phone number, both fixed at construction; it stores
 * them as given, with no null or format checks.
 */
package com.bravelia.mobi.module.transaction.send.source;

/**
 * The phone recipient picked for a crypto send: country code and number.
 */
public class CryptoMContactEvent {

    private final String countryCode;
    private final String phone;

    public CryptoMContactEvent(String countryCode, String phone) {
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
