/*
 * Five transfer actions as plain constants with no fields or behavior.
 */
package com.bravelia.mobi.module.core.types;

public enum  TransferAction {
    SEND,
    SEND_M_CONTACTS,
    SEND_MOBILE,
    SEND_ADDRESS,
    DISPLAY_AND_TO_DETAIL
}
