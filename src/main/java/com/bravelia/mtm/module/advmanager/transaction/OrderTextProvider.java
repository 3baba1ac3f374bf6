/*
 * Supplies the display strings for the transaction list: status words, action button labels, the
 * formatted date and counterparty texts, and the title, message and button texts of the two
 * confirmation dialogs chosen by DialogType.
 */
package com.bravelia.mtm.module.advmanager.transaction;

public interface OrderTextProvider {
    enum DialogType {
        ORDER_CONFIRM_DEPOSIT,
        ORDER_PAY
    }

    String formatAmount(long timestamp);

    String formatCounterparty(String code, String name, boolean isOwned);

    String getBuyingStatus();
    String getSellingStatus();
    String getDoneStatus();

    String getCancelActionLabel();

    String getConfirmActionLabel();

    String getPayActionLabel();

    String getViewActionLabel();

    String getCancelPayActionLabel();

    String getDialogTitle(DialogType type);

    String getDialogMessage(DialogType type);

    String getDialogConfirmText(DialogType type);

    String getDialogCancelText(DialogType type);
}
