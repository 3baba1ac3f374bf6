/*
 * Shows receive content for an item type and a currency code.
 */
package com.bravelia.mobi.module.transaction.receive;

public interface ReceiveContentNavigator {

    void showContent(ReceiveItem.ReceiveItemType type, String code);

}
