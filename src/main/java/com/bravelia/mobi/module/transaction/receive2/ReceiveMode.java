/*
 * Names the receive screen's four states: fiat or crypto, main or detail.
 */
package com.bravelia.mobi.module.transaction.receive2;

public enum ReceiveMode {
    MAIN_FIAT,
    MAIN_CRYPTO,
    DETAIL_CRYPTO,
    DETAIL_FIAT;
}
