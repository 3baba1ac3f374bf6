/*
 * Holds one int code fixed at construction; the primary and secondary subclasses share it.
 */
package com.bravelia.mtm.module.core.holder;

public class StatusCodeHolder {

    private int code;

    public StatusCodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
