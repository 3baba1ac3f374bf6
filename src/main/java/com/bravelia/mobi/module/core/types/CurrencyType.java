/*
 * Two currency kinds, crypto and fiat, with no fields or behavior.
 */
package com.bravelia.mobi.module.core.types;

public enum CurrencyType {
    CRYPTO(),
    FIAT()
}
