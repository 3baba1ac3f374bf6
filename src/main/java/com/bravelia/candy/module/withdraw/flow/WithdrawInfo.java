/*
 * Carries one withdrawal's values, as plain strings, to the confirm page inside a fragment's
 * arguments Bundle, which is why it is Serializable. The amounts are formatted for display only on
 * the confirm page.
 */
package com.bravelia.candy.module.withdraw.flow;

import java.io.Serializable;

/**
 * What the withdraw confirmation page shows: the amounts, the fee, the address and the currency.
 */
public class WithdrawInfo implements Serializable {
    private String totalAmount;
    private String fee;
    private String receiveAmount;
    private String address;
    /**
     * On the confirm page, the currency picks both the number format and the unit label for all
     * three amounts.
     */
    private String currency;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(String receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
