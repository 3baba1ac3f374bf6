/*
 * Pairs the presenter and view of the candy detail screen. The view forwards clicks and back
 * presses to the presenter, and the presenter answers through the view's display and navigation
 * methods.
 */
package com.bravelia.candy.module.detail;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.detail.Invoice;

public interface CandyDetailContract {

    interface CandyDetailPresenter extends Presenter<CandyDetailView> {

        /**
         * When showReturn is true, a later back press opens the main page instead of closing the
         * screen.
         */
        void loadCandyInfo(String currencyUnit, boolean showReturn);

        void onIntroduceClick();

        void onWithdrawClick();

        void onForkClick();

        void onBackPressed();
    }

    interface CandyDetailView extends ActionListener, BaseView {

        void closePage();

        void showSnackbar(String url);

        void showForkInfo(String time, int height, String proportion);

        void showWithdrawn(String balance);

        void showNoCandyStatus(String amount, String unit);

        void showInsufficientBalance(String amount, String balance, String unit);

        void showCandyBalance(String amount, String unit);

        void showForkBalance(String currencyName, String balance);

        void hideForkInfo();

        /**
         * status is the order status, passed on to the bottom fragment.
         */
        void showBottomFragment(String currencyUnit, String balance, int status);

        void showRecordFragment(Invoice cryInvoice);

        void openMainPage();

        void openUrl(String url);

        void startWithdraw(String currencyUnit, String balance);

        void openTransferPage(String transactionId, String currencyUnit);
    }
}
