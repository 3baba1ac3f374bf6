/*
 * Pairs the withdraw screen's view and presenter. WithdrawFragment implements the view and
 * WithdrawPresenterImpl the presenter, and the presenter drives the view through these calls to
 * show amounts, dialogs and pages.
 */
package com.bravelia.candy.module.withdraw;

import com.bravelia.candy.module.withdraw.flow.WithdrawInfo;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public class WithdrawContract {
    /**
     * The presenter's reset, release and dispatchEvent calls on the view come through these
     * inherited interfaces.
     */
    interface WithdrawView extends ActionListener, BaseView {
        void showErrorDialog();

        void setAddress(String address);

        void openSuccessPage(String hash, String orderSn);

        void showAmounts(String amount, String totalFee, String receiveAmount);

        void showConfirmPage(WithdrawInfo data);

        void hideErrorDialog();

        void showCoinInfo(String code);

        void close();

        void openScanPage();
    }

    interface WithdrawPresenter extends Presenter<WithdrawView> {
        /**
         * The first argument is a currency code. The presenter keeps it in orderSn and uses it for
         * lookups and formatting.
         */
        void loadData(String orderSn, String amount);

        void onDialogCancel();

        void onScanResult(String address);

        void retry();

        void onAddressChanged(String address);

        void onScanClick();

        void confirmWithPin(String data);

        void onWithdrawClick();
    }

}
