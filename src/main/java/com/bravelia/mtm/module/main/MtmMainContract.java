/*
 * Defines the two halves of the market ad screen's presenter/view split. View lists what the
 * presenter can ask the screen to show, toggle or open. Presenter lists the user actions and
 * requests that the screen forwards to it. The generic base Presenter binds the presenter to this
 * View. Ads reach the screen as MtmAdItem lists, the same type AdListAdapter renders.
 */
package com.bravelia.mtm.module.main;

import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;

import java.util.List;

public interface MtmMainContract {

    /**
     * Also extends ActionListener, so one screen object handles both display calls and action
     * callbacks.
     */
    interface View extends BaseView,
            ActionListener {

        void showAds(List<MtmAdItem> degree);

        void showCurrency(Record record);

        void showFiatCurrency(Record record);

        void showCryptoCurrency(String currency);

        /**
         * Takes the raw bounds and currency code, the same three inputs as
         * MarketAdStore.getTradeLimitText.
         */
        void showTradeLimit(String amountMin, String amountMax, String fiatCurrency);

        void showCountry(String countryName);

        void showPaymentMethods(List<String> methodNames, List<String> methodIcons, List<String> methodColors);

        void setRefreshing(boolean refreshing);

        void setLoadMoreEnabled(boolean enabled);

        void setFilterVisible(boolean visible);

        void setHeaderVisible(boolean visible);

        void showEmptyView();

        void showTitle(String title);

        void showAdCount(int count);

        void showAdDetail(MtmAdItem item);

        void navigateToLogin();

        void showPublishDialog();

        void openSellPage();

        void openBuyPage();

        void openHelpPage();

        void openOrderList();

        void setMenuEnabled(boolean enabled);

        /**
         * Takes a string resource id, unlike showError, which takes a code and raw message text.
         */
        void showErrorMessage(int resId);

        /**
         * A failed request: its code and the server's message.
         */
        void showError(int code, String message);

        void showToast(String message);

        void showSideTab(int side);

        /**
         * Each index is passed alongside the list it refers to, and the currencies come with their
         * own list of link ids.
         */
        void showFilterOptions(List<String> countryNames, int countryIndex,
                               List<String> sortNames, int sortIndex,
                               List<LinkCard> currencies, List<Integer> currenciesLinkIds);

        void showSearchHint(String hint);

        void showProgress();

        void hideProgress();

        void dismissDialog();

        void trackScreen(String category, String event);

        void showCountries(List<String> countryCodes, List<String> countryNames);

    }

    /**
     * Bound to the View above through the generic base presenter type.
     */
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View> {

        void selectSide(int side);

        /**
         * Takes the same four values an AdFilter carries, passed one by one rather than as an
         * object.
         */
        void applyFilter(int side, int page, List<Integer> paymentIds, int pageSize);

        void selectCurrency(Record record);

        void onAdClicked(MtmAdItem item);

        void refresh();

        void loadMore();

        void selectSort(int index);

        void onResetFilterClicked();

        void onBuyTabClicked();

        void onSellTabClicked();

        void onRefreshRequested();

        void onFilterClicked();

        void onPublishClicked();

        void onMyAdsClicked();

        void onHelpClicked();

        void onCurrencyClicked();

        void onLimitClicked();

        void onCountryClicked();

        /**
         * Takes a position instead of a payment id.
         */
        void selectPaymentMethod(int position);

        void onSearchClicked();

        void onRetryClicked();

    }

}
