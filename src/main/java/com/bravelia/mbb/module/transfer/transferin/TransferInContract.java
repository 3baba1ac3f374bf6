/*
 * Splits the transfer-in screen into two halves. The presenter receives user actions: loading a
 * coin, amount edits, transfer all, confirm and the limit tap. The view renders whatever the
 * presenter decides, from the wallet balance, warnings and suggested amount to the verify dialog
 * and the success screen.
 */
package com.bravelia.mbb.module.transfer.transferin;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.content.Timestamps;

public interface TransferInContract {

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        void loadCurrency(String coinCode);

        void onAmountChanged(String amount);

        void onAllTransfer();

        void onTransfer();

        void onLimitClicked();
    }

    interface View2 extends ActionListener, BaseView {

        void showExpectedIssueDate(String date);

        void showSoldOutWarning();

        void setAmountLimits(int decimalDigits, int maxIntegers);

        void showWalletBalance(String coinCode, String walletName, String balance, String icon);

        void showSuggestedAmount(String coinCode, String amount);

        void hideSuggestedAmount();

        void setAmountText(String amount);

        void setConfirmEnabled(boolean enabled);

        /**
         * In the shown presenter, errorCode and errorHint come from a failed transfer request.
         */
        void showVerifyDialog(int errorCode, String errorHint);

        void showTransferLimit();

        void showTransferFlow();

        void showTransferSuccess(String amount, String currencyCode, Timestamps timestamps);

    }

}
