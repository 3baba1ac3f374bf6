/*
 * Defines the contract between the buy-ad order screen and its presenter: two view interfaces and
 * one presenter interface. The presenter is typed against View2. It pushes prices, precisions,
 * currency and country choices, validation errors and dialogs to the view. The view calls back
 * with field edits, focus loss, clicks, dialog answers and picker positions. View is a separate,
 * larger view interface with its own order, payment method and amount callbacks, and nothing in
 * this contract binds the presenter to it.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.buyorder;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.PriceItem;
import com.bravelia.mtm.module.core.types.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class BuyOrderContract {
    /**
     * The Presenter below is declared for View2, so this is not the view it drives.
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

        void refreshValidTime(String second,String restrict,String validText,String amountText,String currencyUsdt);

        void showFiatAmountText(String price, String fiatCurrency, String usd, String finalPrice);

        void showCryptoAmount(String usdt);

        void enableInput();

        void showAmountTooSmall();

        void showLoginRequired();

        void disableSubmitButton();

        void onRequestSuccess();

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
     * The buy-ad form as its fragment shows it. Prices and amounts arrive formatted; the three
     * lists are shown in pickers that return a position.
     */
    interface View2 extends ActionListener, BaseView {
        void setPriceType(int priceType);

        void setPricePrecision(int basePricePrecision, int quotaPricePrecision, int totalPrecision);

        void showCountry(String countryName, String countryCode, String fiatCurrency, String cryptoCurrency);

        void setFiatCurrency(String fiatCurrency);

        void setCryptoCurrency(String cryptoCurrency);

        /**
         * Off while an existing ad is edited: its country and currencies stay as they are.
         */
        void setCurrencySelectionEnabled(boolean enable);

        void showPriceInfo(String serviceFeeRate, String price, String cryptoUnit, String fiatUnit);

        void setTransactionPrice(String price);

        void setApproximatePrice(String approximatePrice);

        void setMinPrice(String minPrice);

        void setPrices(String rate, String basePrice, String minPrice, String maxPrice, String normalPrice);

        void setWarningVisible(boolean visible);

        void setNextEnabled(boolean enabled);

        void showHighestAmountError();

        void hideError();

        void showPremiumError();

        void showMaxBuyPriceError();

        void showExplanation(String message);

        void dismissExplainDialog();

        void showRetryDialog();

        void dismissRetryDialog();

        /**
         * Unlike the country list, the fiat and crypto lists arrive together with the currently
         * chosen position.
         */
        void showFiatCurrencyList(List<String> fiatCurrencies, int currentPosition);

        void showCryptoCurrencyList(List<String> cryptoCurrencies, int currentPosition);

        void showCountryList(List<String> countries);

        /**
         * Takes the same record, payment method list and lifecycle state types that
         * View.initOrderView takes.
         */
        void openNextPage(Record data, ArrayList<LinkCard> payMethods, LifecycleState state);

        void close();
    }

    /**
     * Input handlers driven by the form's fields, pickers and dialogs.
     */
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {
        /**
         * Restores the picks saved with the instance state; they win over the ad's own values.
         */
        void setPriceRange(int cryptoIndex, int fiatIndex, int countryIndex, int priceType);

        /**
         * Takes the same record and lifecycle state types that CreateOrderActivity hands to
         * BuyOrderFirstFragment.newInstance.
         */
        void onOrderLoaded(Record order, LifecycleState state);

        int getSelectedTab();

        int getPaymentIndex();

        int getQuantityIndex();

        int getPriceType();

        /**
         * The PriceItem argument says which of the three price fields the call concerns.
         */
        void setPriceField(String message, PriceItem priceItem);

        void onFloatingPriceSelected();

        void onFixedPriceSelected();

        /**
         * The three click handlers match the view's showCountryList, showCryptoCurrencyList and
         * showFiatCurrencyList; the user's pick comes back as a position through the matching
         * on...Selected method.
         */
        void onCountryClicked();

        void onCryptoClicked();

        void onFiatClicked();

        void onNextClicked();

        /**
         * Each of the five change handlers receives the text of one field; View2.setPrices pushes
         * values back under the same five names: rate, base, min, max and normal price.
         */
        void onRateChanged(String rate);

        void onMaxPriceChanged(String maxPrice);

        void onMinPriceChanged(String minPrice);

        void onBasePriceChanged(String basePrice);

        void onNormalPriceChanged(String normalPrice);

        /**
         * Min price has a focus-loss hook in addition to its change hook, which no other field
         * has.
         */
        void onMinPriceFocusLost();

        /**
         * Pairs with View2.showExplanation and dismissExplainDialog.
         */
        void onExplainConfirmed();

        /**
         * onRetry and onRetryCancelled are the two answers to View2.showRetryDialog, which
         * dismissRetryDialog closes.
         */
        void onRetry();

        void onRetryCancelled();

        /**
         * position indexes the list last given to showCryptoCurrencyList.
         */
        void onCryptoCurrencySelected(int position);

        void onFiatCurrencySelected(int position);

        /**
         * position indexes the list given to showCountryList, which is shown without a current
         * position.
         */
        void onCountrySelected(int position);
    }
}
