/*
 * Ten send targets: SEND, SEND_M_CONTACTS and SEND_MOBILE each have FIAT and CRYPTO variants,
 * while SEND_ADDRESS has none.
 */
package com.bravelia.mobi.module.transaction.send.choose;

public enum SendChooseType {
    SEND,
    SEND_FIAT,
    SEND_CRYPTO,
    SEND_M_CONTACTS,
    SEND_M_CONTACTS_FIAT,
    SEND_M_CONTACTS_CRYPTO,
    SEND_MOBILE,
    SEND_MOBILE_FIAT,
    SEND_MOBILE_CRYPTO,
    SEND_ADDRESS
}
