/*
 * A plain two-valued enum, BUY or SELL, with no fields or behaviour of its own.
 */
package com.bravelia.mtm.module.core.types;

/**
 * The side of an advertisement or order.
 */
public enum OrderSide {
    BUY,
    SELL
}
