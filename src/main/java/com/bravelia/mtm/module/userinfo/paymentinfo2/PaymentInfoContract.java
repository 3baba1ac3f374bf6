/*
 * Defines the view and presenter pair for one currency's account summary. The presenter's
 * loadDetail receives the statistics list, the balance list and a currency code, picks the
 * matching entries and hands formatted values to showTransactionStats and showAmounts. Each click
 * callback maps to one view action, such as opening a page or showing and dismissing the
 * average-time explanation.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo2;

import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Contact2;
import com.bravelia.mobi.data.model.Detail;

import java.util.List;

/**
 * User Payment Info Contract
 *
 */

public class PaymentInfoContract {

    interface PaymentInfoView extends ActionListener, BaseView {
        void openPaymentInfo();
        void showTransactionStats(String transCount, long averageTime ,int transPersonCount, String firstTransTime);
        void showAmounts(String totalAmount, String availableAmount, String frozenAmount);
        void openNewUserPage();
        void showAverageExplain();
        void dismissExplain();
    }

    interface PaymentInfoPresenter extends Presenter<PaymentInfoView> {
        void loadDetail(List<Detail> currencies, List<Contact2> amounts, String currencyCode);
        void onPaymentInfoClicked();
        void onNewUserClicked();
        void onAverageTimeExplainClicked();
        void onExplainConfirmed();
    }
}
