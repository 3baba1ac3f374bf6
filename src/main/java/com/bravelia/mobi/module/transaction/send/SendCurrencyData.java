/*
 * Carries the send screen's start settings as one Serializable object. It has a no-arg
 * constructor, a constructor that sets only the page type, and accessors for each field. Every
 * field but sendUIType starts as null or false and is filled by setters, while enabled has a
 * getter only. toString lists every field, with the strings quoted.
 */
package com.bravelia.mobi.module.transaction.send;

import java.io.Serializable;

/**
 * What the send screen is opened with: its page type, the currency, and the recipient (country
 * code and mobile, or address and tag) with an optional amount. Passed as a Serializable extra.
 */
public class SendCurrencyData implements Serializable {

    /**
     * This stays null when the no-arg constructor is used and no setter follows.
     */
    private SendUIType sendUIType;
    private boolean allowChangeCurrency;
    private String currencyCode;
    /**
     * Country code and mobile describe a phone recipient, and address and addressTag describe an
     * address recipient. Nothing here enforces that only one pair is set.
     */
    private String countryCode;
    private String mobile;
    private String address;
    private String addressTag;
    /**
     * The amount is kept as text, and nothing here checks that it parses as a number.
     */
    private String amount;
    private boolean enabled;

    public SendCurrencyData() {
    }

    public SendCurrencyData(SendUIType sendUIType) {
        this.sendUIType = sendUIType;
    }

    public SendUIType getSendUIType() {
        return sendUIType;
    }

    public void setSendUIType(SendUIType sendUIType) {
        this.sendUIType = sendUIType;
    }

    public boolean isAllowChangeCurrency() {
        return allowChangeCurrency;
    }

    public void setAllowChangeCurrency(boolean allowChangeCurrency) {
        this.allowChangeCurrency = allowChangeCurrency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressTag() {
        return addressTag;
    }

    public void setAddressTag(String addressTag) {
        this.addressTag = addressTag;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Handed to the address page as its data flag; nothing sets it yet, so it is false.
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes so that each value's exact bounds, including
        // trailing spaces, show in the output.
        return "SendCurrencyData{sendUIType=" + sendUIType
                + ", allowChangeCurrency=" + allowChangeCurrency
                + ", currencyCode='" + currencyCode + '\''
                + ", countryCode='" + countryCode + '\''
                + ", mobile='" + mobile + '\''
                + ", address='" + address + '\''
                + ", addressTag='" + addressTag + '\''
                + ", amount='" + amount + '\''
                + ", enabled=" + enabled + '}';
    }
}
