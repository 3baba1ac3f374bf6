/*
 * Maps a zero-based ordinal to a channel, with UNKNOWN absorbing every other value.
 */
package com.bravelia.mobi.module.message;

/**
 * The message channels in the order of their subject types 1 to 4 (a group's total), so a group
 * of subject type n has the ordinal n - 1. The ordinal is what the message list receives as its
 * filter.
 */
public enum MessageGroupType {
    TRANSACTION,
    VISA_CARD,
    NEWS,
    SYS_NOTIFY,
    /**
     * Any ordinal without a channel, such as the MTM subject type.
     */
    UNKNOWN;

    /**
     * An ordinal that is out of range gives UNKNOWN instead of throwing.
     */
    public static MessageGroupType fromOrdinal(int ordinal) {
        // A linear scan over values(): fromOrdinal(2) gives NEWS, while -1 or 7 gives UNKNOWN, as
        // does 4, which is UNKNOWN's own ordinal.
        for (MessageGroupType type : values()) {
            if (type.ordinal() == ordinal) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
