/*
 * Base type for recycler rows. Each item fixes its ItemType at construction and may carry a text
 * that the holders show as a title. The enum's ordinals serve as recycler view types, so
 * reordering the constants changes the numbers the adapter maps back.
 */
package com.bravelia.mobi.module.message.list;

public abstract class MessageListItem {

    private ItemType type;
    private String text;

    public MessageListItem(ItemType type) {
        this.type = type;
    }

    public ItemType getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public enum ItemType {
        NONE,                   // 0
        DATE_TIME,              // 1
        TEXT,                   // 2
        TRANSACTION,            // 3
        VISA_CARD,              // 4
        NEWS,                   // 5
        SYS_NOTIFY,             // 6
        BOTTOM_FILL,          // 7
        ;

        /**
         * Looks up the constant by a linear scan. A value with no constant, such as -1 or 8,
         * returns NONE instead of throwing as values()[ordinal] would.
         */
        public static ItemType fromOrdinal(int ordinal) {
            ItemType[] values = values();
            for (ItemType type : values) {
                if (type.ordinal() == ordinal) {
                    return type;
                }
            }
            return NONE;
        }
    }

}
