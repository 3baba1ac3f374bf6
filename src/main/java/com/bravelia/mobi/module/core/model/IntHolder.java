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
}
