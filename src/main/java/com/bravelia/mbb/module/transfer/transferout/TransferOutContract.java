/*
 * Defines the two sides of the transfer-out screen. The fragment forwards input and clicks to the
 * presenter, and the presenter pushes wallet details, input limits, button state and navigation
 * back through the view methods.
 */
package com.bravelia.mbb.module.transfer.transferout;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface TransferOutContract {

    interface TransferOutView extends BaseView, ActionListener {
        void showWalletInfo(String currencyCode, String currencyName, String balanceLeft, String iconUrl);

        /**
         * The fragment applies scale as the number of decimal digits allowed and maxUnitValue as
         * the number of integer digits.
         */
        void setInputLimit(int scale, int maxUnitValue);

        void setSubmitEnabled(boolean enabled);

        void setAmount(String amount);

        void finishAndNavigate(String amount, String currencyCode);

        void showSuccessPage();

        void showVerifyDialog(int status, String message);
    }

    interface TransferOutPresenter extends Presenter<TransferOutView> {
        void loadData(String currencyCode, String walletData);

        void onAmountChanged(String amount);

        void submitTransfer();

        void fillAllBalance();
    }

}
