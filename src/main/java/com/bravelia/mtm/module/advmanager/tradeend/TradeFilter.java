/*
 * The three finished-trade tabs; TradeListPresenter uses each value to pick a request code and
 * which orders to keep.
 */
package com.bravelia.mtm.module.advmanager.tradeend;

public enum TradeFilter {
    ALL,
    TRADE_SUCCESS,
    TRADE_FAIL
}
