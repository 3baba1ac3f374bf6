/*
 * Declares the two sides of the incoming-transaction screen. TransactionInFragment implements the
 * View, which shows rows, dialogs and other screens. TransactionInPresenter implements the
 * Presenter, which loads orders and turns taps, dialog choices, PIN results and order-update
 * events into View calls.
 */
package com.bravelia.mtm.module.advmanager.transaction;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Document;

import java.util.List;

public interface TransactionContract {
    public interface View extends BaseView, ActionListener {
        /**
         * The presenter passes true when its order list is empty, and the fragment then switches
         * to the gray background.
         */
        void setGrayBackground(boolean cancel);

        /**
         * The fragment applies this flag to load-more paging only; pull-to-refresh stays
         * available.
         */
        void setRefreshEnabled(boolean enabled);

        void showOrders(List<TransactionOrder> orders);

        void updateItem(TransactionOrder transactionOrder, int position);

        void removeItem(int position);

        void finishRefresh();

        void openOrderDetail(Document document);

        void showPaymentInfo(String category, String filename, String text);

        void openOrderPay(Document document);

        void postOrderUpdated(Document document);

        void showPasswordDialog();

        /**
         * The type comes back through the dialog's button callbacks. The presenter passes 2 for
         * the deposit confirmation and 3 for the prompt shown after a payment.
         */
        void showOperationDialog(int type, String title, String buttonContent, String leftText, String rightText);

        void dismissOperationDialog();

        void openPaymentSetting();
    }

    public interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View> {
        void loadOrders();

        void onPrimaryClick(TransactionOrder order);

        void onSecondaryClick(TransactionOrder order);

        void onItemClick(TransactionOrder order, int position);

        void onPinClosed();

        void onPinConfirmed(String value);

        void onOrderUpdated(Document value);

        /**
         * Called for the dialog's left button. onDialogButtonClicked handles the right button, and
         * onActionDialogDismissed is called on any dismissal.
         */
        void onDialogDismissed(int type);

        void onDialogButtonClicked(int value);

        void loadMoreOrders();

        void refreshOrders();

        void onActionDialogDismissed(int type);
    }
}
