/*
 * Plain holder for one sort row's display data: an icon URL, a currency code and a formatted
 * balance, all set by WalletSortFragment before the adapter binds them.
 */
package com.bravelia.mobi.module.assets.sort;

public class WalletSortItem {
    private String iconUrl;
    private String code;
    private String balance;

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

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
