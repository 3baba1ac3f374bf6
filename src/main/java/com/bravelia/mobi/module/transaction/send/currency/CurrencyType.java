/*
 * Marks whether a send moves fiat or crypto; SendCurrencyActivity passes it to the amount screens.
 */
package com.bravelia.mobi.module.transaction.send.currency;

public enum CurrencyType {
    FIAT,
    CRYPTO
}
