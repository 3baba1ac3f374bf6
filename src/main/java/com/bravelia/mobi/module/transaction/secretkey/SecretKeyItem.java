/*
 * Holds the four display strings of one found key row, read and written through plain accessors
 * with no checks, so any of them may be null until set.
 */
package com.bravelia.mobi.module.transaction.secretkey;

/**
 * One found key in the secret key list: its currency, the addresses it holds money on (one a
 * line) and their balance.
 */
public class SecretKeyItem {

    private String name;
    private String address;
    private String iconUrl;
    /**
     * The balance is kept as text, and nothing here parses or formats it.
     */
    private String balance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
