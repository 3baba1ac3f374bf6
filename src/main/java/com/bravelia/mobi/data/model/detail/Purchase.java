/*
 * Mutable holder pairing one Transaction with one Item; CachedListRepository stores and returns
 * lists of these.
 */
package com.bravelia.mobi.data.model.detail;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A candy wallet with its currency.
 */
public class Purchase extends BaseResponse2 {

    /**
     * Both references stay null until set.
     */
    private Transaction transaction;
    private Item item;

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
