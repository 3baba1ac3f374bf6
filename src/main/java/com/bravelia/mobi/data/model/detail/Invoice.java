/*
 * Holds customer fields and billing values as plain data: customerId, totalCents and dueDays
 * default to 0 and the Strings to null. totalCents, paymentMethod and dueDays have setters but no
 * getters in this class, so they can be written here but not read back through it.
 */
package com.bravelia.mobi.data.model.detail;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * The withdrawal record of a candy wallet: serial number, amount, time in milliseconds, currency
 * code, fee, payee address, status, transaction hash and type.
 */
public class Invoice extends BaseResponse2 {

    private String customerName;
    private String customerEmail;
    /**
     * A primitive long, so an unset id reads as 0 rather than null and cannot be told apart from a
     * real 0.
     */
    private long customerId;
    private String billingAddress;
    private String taxId;
    private String currency;
    /**
     * As an int, the largest total it can hold is 2,147,483,647; setTotalCents takes an int, so a
     * larger value must already have overflowed before it arrives.
     */
    private int totalCents;
    private String paymentMethod;
    private int dueDays;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTotalCents(int totalCents) {
        this.totalCents = totalCents;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setDueDays(int dueDays) {
        this.dueDays = dueDays;
    }
}
