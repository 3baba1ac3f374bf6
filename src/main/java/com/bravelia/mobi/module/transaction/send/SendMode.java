/*
 * Names the five recipient routes of a finished send, one for one with SendUIType's constants.
 */
package com.bravelia.mobi.module.transaction.send;

/**
 * How a finished send reached its recipient; the result screen words its message by it.
 */
public enum SendMode {
    TYPE_FIAT_TO_M_CONTACT,
    TYPE_FIAT_TO_PHONE_NUMBER,
    TYPE_CRYPTO_TO_M_CONTACT,
    TYPE_CRYPTO_TO_PHONE_NUMBER,
    TYPE_CRYPTO_TO_ADDRESS
}
