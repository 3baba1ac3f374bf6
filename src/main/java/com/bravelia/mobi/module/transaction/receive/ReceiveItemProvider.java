/*
 * Maps an item type to the title and icon resource of its entry.
 */
package com.bravelia.mobi.module.transaction.receive;

public interface ReceiveItemProvider {
    String getTitle(ReceiveItem.ReceiveItemType type);
    int getIconRes(ReceiveItem.ReceiveItemType type);
}
