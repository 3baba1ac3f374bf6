/*
 * Mutable holder for one transaction: a boxed Long id, buyer and seller strings, three ints named
 * amount, quantity and priority, and code, reference and memo strings. It can be filled through
 * setters after the empty constructor, or all at once through the nine-argument constructor.
 */
package com.bravelia.mobi.data.model.detail;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Candy currency: buyer is the abbreviation, seller the lowercased code, amount, quantity and
 * priority the decimal, display decimal and rate places, code the image url, reference the
 * parent code and memo the theme colour.
 */
public class Transaction extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long transactionId;
    private String buyer;
    private String seller;
    /**
     * Plain int with no unit or scale applied here.
     */
    private int amount;
    private int quantity;
    private int priority;
    private String code;
    private String reference;
    private String memo;

    //~--- get methods -------------------------------------------------

    public Long getTransactionId() {
        // The id is a boxed Long, so unlike the int fields it can be null, and unboxing a null id
        // into a long throws NullPointerException.
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Copies the nine arguments into the fields of the same name without checking them; because
     * amount, quantity and priority are all ints, swapping two of them at a call site still
     * compiles.
     */
    public Transaction(Long transactionId, String buyer, String seller, int amount, int quantity,
                       int priority, String code, String reference, String memo) {
        this.transactionId = transactionId;
        this.buyer         = buyer;
        this.seller        = seller;
        this.amount        = amount;
        this.quantity      = quantity;
        this.priority      = priority;
        this.code          = code;
        this.reference     = reference;
        this.memo          = memo;
    }

    /**
     * Leaves the id and strings null and the ints 0.
     */
    public Transaction() {}
}
