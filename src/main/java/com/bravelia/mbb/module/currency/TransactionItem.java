/*
 * An immutable holder built by the currency presenter for each loaded record; it pairs the record
 * with values already computed for display, so the adapter does no formatting.
 */
package com.bravelia.mbb.module.currency;

import com.bravelia.mobi.data.model.content.Profile;

/**
 * One row of the currency page's transaction list: the record with its type, formatted amount
 * and date. The type is the record's trans type: 1 transfer in, 2 transfer out, 3 income.
 */
public class TransactionItem {
    /**
     * Kept so a click can hand the whole record to the detail page.
     */
    private Profile transaction;
    private int type;
    private String amount;
    private String date;

    public TransactionItem(Profile transaction, int type, String amount, String date) {
        this.transaction = transaction;
        this.type = type;
        this.amount = amount;
        this.date = date;
    }

    public Profile getTransaction() {
        return transaction;
    }

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}
