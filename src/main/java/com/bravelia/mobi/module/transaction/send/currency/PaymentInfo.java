/*
 * Carries the display text for one payment-details screen as plain strings. It is Serializable so
 * SendCurrencyActivity and SendVerifyFragment can put it into fragment argument bundles under
 * "extra_key_data". Nothing is parsed or checked here, and any field may stay null.
 */
package com.bravelia.mobi.module.transaction.send.currency;

import java.io.Serializable;

public class PaymentInfo implements Serializable {

    /**
     * The amount is kept as an already formatted string; PaymentInfoFragment shows it unchanged
     * beside amountCurrency and amountFce.
     */
    private String amount;
    private String amountCurrency;
    private String amountFce;
    /**
     * When both labelOneTitle and labelTwoTitle are empty or null, PaymentInfoFragment hides the
     * block holding both label pairs, so their texts are then not shown.
     */
    private String labelOneTitle;
    private String labelOneText;
    private String labelTwoTitle;
    private String labelTwoText;
    /**
     * labelThree is set on its view whether or not the label-pair block is hidden.
     */
    private String labelThree;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
    }

    public String getAmountFce() {
        return amountFce;
    }

    public void setAmountFce(String amountFce) {
        this.amountFce = amountFce;
    }

    public String getLabelOneTitle() {
        return labelOneTitle;
    }

    public void setLabelOneTitle(String labelOneTitle) {
        this.labelOneTitle = labelOneTitle;
    }

    public String getLabelOneText() {
        return labelOneText;
    }

    public void setLabelOneText(String labelOneText) {
        this.labelOneText = labelOneText;
    }

    public String getLabelTwoTitle() {
        return labelTwoTitle;
    }

    public void setLabelTwoTitle(String labelTwoTitle) {
        this.labelTwoTitle = labelTwoTitle;
    }

    public String getLabelTwoText() {
        return labelTwoText;
    }

    public void setLabelTwoText(String labelTwoText) {
        this.labelTwoText = labelTwoText;
    }

    public void setLabelThree(String labelThree) {
        this.labelThree = labelThree;
    }

    public String getLabelThree() {
        return this.labelThree;
    }
}
