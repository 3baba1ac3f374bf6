/*
 * Chooses the receive screen mode; the presenter shows the currency strip only for ASSET.
 */
package com.bravelia.mobi.module.transaction.receive;

public enum ReceiveUiType {
    MTM_MAIN,
    ASSET,
    CURRENCY_DETAIL,
    SEGWIT_ADDRESS,
}
