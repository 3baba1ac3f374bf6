/*
 * Picks the entries for one currency code out of two lists and turns them into display values.
 * bindCurrencyInfo searches the Detail list for trade statistics and bindAmounts searches the
 * Contact2 list for balances. Each search stops at the first entry whose code matches and keeps
 * its defaults when none does. The click callbacks record a tracking event where one applies, then
 * ask the view to navigate or to show or hide the explanation.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo2;

import android.text.TextUtils;

import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Contact2;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.util.CurrencyFormat;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Payment Info Presenter Impl class
 *
 */

public class PaymentInfoPresenterImpl extends BasePresenter<PaymentInfoContract.PaymentInfoView> implements PaymentInfoContract.PaymentInfoPresenter {

    public PaymentInfoPresenterImpl(PaymentInfoContract.PaymentInfoView view) {
        super(view);
    }

    @Override
    public void loadDetail(List<Detail> list, List<Contact2> listTwo, String currencyCode) {
        // Statistics are bound before amounts; the two steps share only the currency code.
        bindCurrencyInfo(list, currencyCode);
        bindAmounts(listTwo, currencyCode);
    }

    @Override
    public void onPaymentInfoClicked() {
        getView().trackEvent("PaymentInfo", "button_press", "M107");
        getView().openPaymentInfo();
    }

    @Override
    public void onNewUserClicked() {
        getView().trackEvent("PaymentInfo", "button_press", "M113");
        getView().openNewUserPage();
    }

    @Override
    public void onAverageTimeExplainClicked() {
        getView().showAverageExplain();
    }

    @Override
    public void onExplainConfirmed() {
        getView().dismissExplain();
    }

    private void bindAmounts(List<Contact2> list, String currencyCode) {
        // Defaults shown when the list is empty or has no entry for the code.
        String totalAmount = "0";
        String availableAmount = "0";
        String frozenAmount = "0";

        int size = CollectionUtils.size(list);
        for (int i = 0; i < size; i++) {
            Contact2 item = list.get(i);
            // Matches on getFirstName; the first match wins and the loop breaks.
            if (TextUtils.equals(item.getFirstName(), currencyCode)) {
                // Each field goes through toDisplayAmount and then formatDecimal: lastName gives
                // the total, phone the available and email the frozen amount.
                totalAmount = CurrencyFormat.formatDecimal(
                    CurrencyFormat.toDisplayAmount(item.getLastName(), currencyCode).toString(), currencyCode, true);
                availableAmount = CurrencyFormat.formatDecimal(
                    CurrencyFormat.toDisplayAmount(item.getPhone(), currencyCode).toString(), currencyCode, true);
                frozenAmount = CurrencyFormat.formatDecimal(
                    CurrencyFormat.toDisplayAmount(item.getEmail(), currencyCode).toString(), currencyCode, true);
                break;
            }
        }

        getView().showAmounts(totalAmount, availableAmount, frozenAmount);
    }

    private void bindCurrencyInfo(List<Detail> list, String currencyCode) {
        String transCount = "0";
        long averageTime = 0L;
        int transPersonCount = 0;
        // Dash placeholder for a missing date; the else branch below sets the same value again.
        String firstTransTime = " — ";

        boolean isFirstTransTimeEnable = false;
        long firstTransTimeSize = 0;

        int size = CollectionUtils.size(list);
        for (int i = 0; i < size; i++) {
            Detail item = list.get(i);
            if (TextUtils.equals(item.getCode(), currencyCode)) {
                transCount = CurrencyFormat.formatAmount(item.getValue(), currencyCode, true);
                // The label text is parsed through AmountUtils.toNumber and cut to a whole long.
                averageTime = AmountUtils.toNumber(item.getLabel(), true).longValue();
                transPersonCount = item.getCount();
                isFirstTransTimeEnable = item.isEnabled();
                // The timestamp is read only when the entry reports the first-trade date as
                // available.
                if (isFirstTransTimeEnable) {
                    firstTransTimeSize = item.getSize();
                }
                break;
            }
        }
        if (isFirstTransTimeEnable) {
            // SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds,
            // formatted in the device's default time zone.
            firstTransTime = new SimpleDateFormat("yyyy-MM-dd")
                    .format(firstTransTimeSize);
        } else {
            firstTransTime = " — ";
        }

        // Positive times below 60 are raised to 60
        if (averageTime > 0 && averageTime < 60) {
            // For example, 45 becomes 60, 120 is unchanged, and 0 stays 0 so the view still shows
            // its dash.
            averageTime = 60;
        }
        getView().showTransactionStats(transCount, averageTime, transPersonCount, firstTransTime);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Closes the explanation dialog if it is open when the presenter is destroyed.
        getView().dismissExplain();
    }
}
