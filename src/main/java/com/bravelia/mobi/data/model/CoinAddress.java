/*
 * Stores an id and three strings (label, network and symbol), set by the four-argument constructor
 * or by the setters.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Localized names of a user: network holds the Chinese and symbol the English one.
 */
public class CoinAddress extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * Values are only copied in and out; no method here derives one field from another.
     */
    private String label;
    private String network;
    private String symbol;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Arguments go in the order id, label, network, symbol. The three strings share a type, so a
     * swap still compiles.
     */
    public CoinAddress(Long id, String label, String network, String symbol) {
        this.id      = id;
        this.label   = label;
        this.network = network;
        this.symbol  = symbol;
    }

    /**
     * Leaves id and all three strings null.
     */
    public CoinAddress() {}
}
