/*
 * Declares the view calls the presenter uses to switch tabs, mark a refresh and record analytics.
 * It also declares the presenter calls the activity makes to set the codes, load and toggle.
 * ChooseCurrencyActivity calls initCodes, fetch, getSelectedCodes and onFiatVisible in that order
 * on start.
 */
package com.bravelia.mobi.module.transaction.send.choose;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.module.core.types.CurrencyType;

import java.util.List;

/**
 * Contract for the two-tab (crypto and fiat) currency picker of the send flow.
 */
public interface ChooseCurrencyContracts {

    interface ChooseCurrencyView extends BaseView {
        void showCryptoTab();

        void showFiatTab();

        /** The code lists are being refreshed. */
        void reset();

        /** The refresh has ended, whether or not it succeeded. */
        void release();

        void refreshPages();

        void trackCurrencyType(boolean crypto);

        void onToggleChanged(boolean fiat);

        void navigateToCurrencySettings();
    }

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<ChooseCurrencyView> {
        /**
         * Takes crypto before fiat, the reverse of the activity's newIntent.
         */
        void initCodes(CurrencyType currencyType, List<String> cryptoList, List<String> fiatList);

        void fetch();

        void updateSelection(List<String> excludeCodes, List<String> selectCodes);

        void getSelectedCodes();

        List<String> getCryptoCodes();

        List<String> getFiatCodes();

        void changeType(CurrencyType currencyType);

        void onFiatVisible();
    }
}
