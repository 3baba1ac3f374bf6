/*
 * Wraps one String, symbol, which stays null until setSymbol runs; getter and setter pass it
 * through unchanged.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A currency by its lower-case code.
 */
public class SymbolItem extends BaseResponse2 {

    private String symbol;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
