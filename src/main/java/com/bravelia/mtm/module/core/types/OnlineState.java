/*
 * A plain two-valued enum with no fields or behaviour; nothing shown here turns it into text.
 */
package com.bravelia.mtm.module.core.types;

/**
 * Whether an advertiser is online.
 */
public enum OnlineState {
    ONLINE,
    OFFLINE
}
