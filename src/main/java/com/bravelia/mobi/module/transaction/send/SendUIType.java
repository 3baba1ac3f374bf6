/*
 * Names the five opening pages of the send screen, one for one with SendMode's constants.
 */
package com.bravelia.mobi.module.transaction.send;

/**
 * Which page the send screen opens with: amount to an M-contact, to a phone number, or to an
 * address.
 */
public enum SendUIType {
    TYPE_FIAT_TO_M_CONTACT,
    TYPE_FIAT_TO_PHONE_NUMBER,
    TYPE_CRYPTO_TO_M_CONTACT,
    TYPE_CRYPTO_TO_PHONE_NUMBER,
    TYPE_CRYPTO_TO_ADDRESS
}
