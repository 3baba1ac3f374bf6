/*
 * Defines how the payment-choice screen and its presenter work together. The view forwards taps
 * and loaded credentials to the presenter. The presenter sends back converted PaymentInfo rows,
 * the selected Credential2, or a request to open the add-payment page.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell.choosepaymentinfo;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

public class PaymentContract
{
    interface PaymentPresenter extends Presenter<PaymentView>
    {

        void loadPayments(ArrayList<Credential2> items);

        void onPaymentClicked(PaymentInfo paymentInfo);

        void onAddPaymentClicked();

        void loadPayments(List<Credential2> paymentInfoList);

    }

    interface PaymentView extends ActionListener, BaseView
    {
        void showPaymentList(List<PaymentInfo> cryptoItems);

        void onPaymentSelected(Credential2 credential);

        void openAddPaymentPage();
    }
}
