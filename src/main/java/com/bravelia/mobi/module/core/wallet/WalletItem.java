/*
 * Plain holder for one wallet row's display values, filled by the presenter and read by the
 * adapter. It keeps the default identity equals and hashCode, so two items with equal fields stay
 * separate keys in the presenter's item-to-profile map.
 */
package com.bravelia.mobi.module.core.wallet;

public class WalletItem {

    private String iconUrl;
    private String currencyCode;
    private String balance;
    private String unit;
    private boolean hasCard;

    public boolean getHasCard() {
        return hasCard;
    }

    public void setHasCard(boolean hasCard) {
        this.hasCard = hasCard;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
