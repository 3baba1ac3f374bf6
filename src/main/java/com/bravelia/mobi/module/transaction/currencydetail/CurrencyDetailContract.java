/*
 * Pairs the view and presenter interfaces of one currency's detail screen. The presenter receives
 * the screen's events: view ready, currency and item clicks, removals, loading and refresh. The
 * view receives the data and navigation calls it must render. Through its parent interfaces, the
 * view also takes the action callbacks of ActionListener and the common calls of BaseView.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.core.webview.LoadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Contract of one currency's detail screen: header, action row and transaction list.
 */
public interface CurrencyDetailContract {

    interface CurrencyDetailView extends ActionListener, BaseView {
        /** Shows the balance's approximate value in the default coin. */
        void showToast(String fec);

        void showEmpty();

        /** Shows the currency's label in the title bar. */
        void showError(String error);

        /** Asks the cache service to refresh the rates. */
        void hideLoading2();

        void showPair(String balance, String mainNameText);

        /**
         * The LinkedHashMap keeps its keys in insertion order, so a view iterating it sees them in
         * the order the presenter added them.
         */
        void showGroups(List<TransactionItem> transactions, LinkedHashMap<String, Integer> mapDateIndex);

        /** Ends the refresh and load-more spinners. */
        void showProgress();

        void showTags(ArrayList<String> tags);

        /** Opens convert for the pair. */
        void showDialog(String currencyCode, String nameCode);

        /** Tells the other screens that the balances changed. */
        void finishView();

        /** Opens the crypto send. */
        void showMessage(String currencyCode);

        /** Opens the fiat send. */
        void showTitle(String currencyCode);

        /** Opens receive. */
        void setAddress(String address);

        /** Opens a transaction's details. */
        void showConfirm(String address, String title);

        void showCurrencies(List<CurrencyItem> currencies);

        void openWebView(String action, LoadMode mode);

        /** Opens the card screen. */
        void showWarning(String actionName);

        /** Tracks the action row's button press. */
        void showHint(String show);

        /** Opens the chart. */
        void showAlert(String buyPrice, String sellPrice);
    }

    /**
     * Bound to a CurrencyDetailView through the generic Presenter interface, which the screen's
     * fragment drives.
     */
    interface CurrencyDetailPresenter extends Presenter<CurrencyDetailView> {
        void onCurrencyClick(String currencyCode);

        void loadCurrencies();

        void onViewReady();

        void onItemSelected(int position);

        void removeItem(int position);

        void setLoading(boolean showLoading);

        void refresh();

        /**
         * Lets the caller ask whether anything is loaded before deciding to load or refresh again.
         */
        boolean hasData();
    }
}
