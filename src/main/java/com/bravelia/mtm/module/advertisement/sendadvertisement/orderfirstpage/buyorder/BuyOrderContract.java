package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.buyorder;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.PriceItem;
import com.bravelia.mtm.module.core.types.LifecycleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the buy order first page and its presenter.
 */
public class BuyOrderContract {
    /**
     * The view only renders; amounts arrive as preformatted strings from the presenter.
     */
    interface View extends ActionListener, BaseView {
        void refreshView();

        void showTip();

        void initOrderView(Record buyRecord, ArrayList<LinkCard> payMethods, LifecycleState lifecycleState);

        void showCashLimit(int type, int with, int max);

        void showTradeCount(String integer);

        void showFiatAmount(String currencyUsdt);

        void setPayMethodVisible(boolean visibility);

        void showPrice(String price);

        void setConfirmVisible(boolean visibility);

        void setSubmitEnabled(boolean visibility);

        /**
         * All five values arrive as strings, so the presenter must format them before the call.
         */
        void refreshValidTime(String second,String restrict,String validText,String amountText,String currencyUsdt);

        void showFiatAmountText(String price, String fiatCurrency, String usd, String finalPrice);

        void showCryptoAmount(String usdt);

        void enableInput();

        void showAmountTooSmall();

        void showLoginRequired();

        void disableSubmitButton();

        void onRequestSuccess();

        /**
         * remindTimes goes along with the choice list to the view.
         */
        void showPayMethodChoices(List<String> strings, int remindTimes);

        void showQuantityTip(String usdt);

        void showCurrencyChoices(List<String> strings, int remindTimes);

        void showRemarks(String remarks);

        void dismissDialog();

        void showAmountHint(String hintAmount, String currencyFiat, String usd, String finalPrice);

        void setSelectedPosition(int position);

        void showPayMethods(List<String> payMethods);
    }

    /**
     * Input handlers here are driven by the view's text fields and dialogs.
     */
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View> {
        void updateRemarks(String remarks);

        /**
         * priceItem tells the presenter which field buyRate belongs to.
         */
        void updatePrice(String buyRate, PriceItem priceItem);

        void loadAdvertisement(Record record, LifecycleState viewLifecycle);

        void onFiatAmountInput(String currencyUsd);

        void onCryptoAmountInput(String usdFiat);

        void onTradeCountInput(String number);

        void nextStep();

        void cancelOrder();

        void calculateValidTime();

        int getPayMethodType();

        void dismissOrderDialog();

        void selectCurrency(int selectCurrencyPosition);

        void refreshPayMethods();

        void calculateSettlementValidTime();

        void onSettlementTradeCountInput();

        void onSettlementFiatAmountInput();

        void onDialogRemarksInput(String remarks);

        void confirmOrder();

        /**
         * Limits are ints, so callers must convert decimal amounts before passing them in.
         */
        void setTradeLimits(int currencyCode,int maxPendingAmount,int min24h,int max24h);

        int getSelectedCurrencyIndex();

        int getMinAmount();

        int getMaxAmount();

        /**
         * Confirm and cancel each take a code from the view, finalMCode on confirm and
         * initialMCode on cancel.
         */
        void onDialogConfirm(int finalMCode);

        void onDialogCancel(int initialMCode);

        void reset();
    }
}
