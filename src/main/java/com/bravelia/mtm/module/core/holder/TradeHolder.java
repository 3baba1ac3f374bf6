/*
 * Wraps one trade Record by reference, exposing it through a getter with no setter.
 */
package com.bravelia.mtm.module.core.holder;

import com.bravelia.mobi.data.model.Record;

public class TradeHolder {

    private Record order;

    public TradeHolder(Record order) {
        this.order = order;
    }

    public Record getOrder() {
        return order;
    }
}
