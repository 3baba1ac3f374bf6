package com.bravelia.mobi.module.core.model;

/**
 * Immutable holder for a single int, set once in the constructor.
 */
public class IntHolder {
    private int value;
    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The value read as the type, status, result or request code that the receiver checks.
     */
    public int getType() {
        return value;
    }

    public int getStatus() {
        return value;
    }

    public int getResult() {
        return value;
    }

    public int getRequestCode() {
        return value;
    }
}
