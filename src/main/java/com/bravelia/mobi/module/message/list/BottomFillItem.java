/*
 * List entry of type BOTTOM_FILL that carries no data of its own.
 */
package com.bravelia.mobi.module.message.list;

public class BottomFillItem extends MessageListItem {

    public BottomFillItem() {
        super(ItemType.BOTTOM_FILL);
    }
}
