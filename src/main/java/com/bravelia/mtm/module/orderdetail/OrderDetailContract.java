/*
 * Defines how the order detail presenter and view talk to each other. The view forwards user
 * input, such as back, contact, dialog buttons, an entered PIN and order actions, to the
 * presenter. The presenter drives the view by choosing which status panel and contact button to
 * show, binding the order, opening other screens and showing or closing dialogs.
 */
package com.bravelia.mtm.module.orderdetail;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Document;

public interface OrderDetailContract {

    interface OrderDetailPresenter extends Presenter<OrderDetailView> {

        void loadOrder(Document order, String orderNo);

        void onOrderChanged(Document order);

        /**
         * In OrderDetailFragment this receives the PIN from a verify event whose type matches the
         * one passed to showPasswordDialog.
         */
        void onOrderUpdated(String pin);

        void onOrderAction(OrderAction action);

        void onContactClick();

        void onRestoreState();

        void onBackPressed();

        /**
         * The option given here is the one earlier passed to showConfirmDialog. The fragment calls
         * this from the dialog's left button and onCancelDialog from the right one.
         */
        void onConfirmDialog(int option);

        void onCancelDialog(int option);

        void onRefSnQuestionClick();

        void onCommentClick();
    }

    interface OrderDetailView extends ActionListener, BaseView {

        void openChat(Document order);

        void openChatWith(String sellerId, String sellerUsername, String adsNo);

        void openOrderDetail(Document order);

        void openSettings();

        void hideToolbarButtons();

        void showBuyerContactButton();

        void showSellerContactButton();

        void removeTopFragment();

        void showBuyerPanel(Document order);

        void showSellerPanel(Document order);

        void showReleasePanel(Document order);

        void showCancelPanel(Document order);

        void showAppealPanel(Document order);

        void showPaymentPanel(Document order);

        void showPasswordDialog();

        void bindOrder(Document order);

        void notifyOrderUpdated(Document order);

        void showConfirmDialog(int option, String title, String message, String leftText, String rightText);

        void dismissConfirmDialog();

        void hideView();

        void showView();

        void setFeeVisible(boolean show);

        /**
         * The fragment implementation responds by finishing its host.
         */
        void onRefresh();

        void openOrderPage(Document order);


    }

}
