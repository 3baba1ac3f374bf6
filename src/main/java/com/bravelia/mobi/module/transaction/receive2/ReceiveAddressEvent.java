/*
 * Immutable event carrying one currency code, set in the constructor and read through getCode.
 */
package com.bravelia.mobi.module.transaction.receive2;

/**
 * Posted by the receive search with the currency code the user picked.
 */
public class ReceiveAddressEvent {

    private final String code;

    public ReceiveAddressEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
