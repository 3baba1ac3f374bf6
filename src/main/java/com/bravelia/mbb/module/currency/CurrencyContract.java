/*
 * Defines the MVP pair for a single currency's page. CurrencyView exposes display setters, list
 * and menu control, and navigation targets. CurrencyPresenter receives each user action and
 * lifecycle event from the view and answers only through those view methods.
 */
package com.bravelia.mbb.module.currency;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.content.Profile;

import java.util.List;

/**
 * 币种页面Contract
 *
 */
public interface CurrencyContract {

    interface CurrencyView extends BaseView, ActionListener {

        /**
         * 总收益
         * @param totalIncome
         */
        void setTotalIncome(String totalIncome);

        /**
         * 币种收益
         * @param btc
         */
        void setSingleIncome(String btc);

        /**
         * 七日平均年收益率
         * @param s
         */
        void setSevenIncome(String s);

        /**
         * 显示收益的描述
         * @param desc
         */
        void showIncomeHint(String desc);

        /**
         * Receives the label text for the currently chosen transaction filter.
         */
        void setSelectedTrans(String type);

        void finishRefresh();

        void openLink(String link, String title);

        void highlightAllTrans();

        void highlightIncomeTrans();

        /**
         * CurrencyFragment replaces the whole list with the given items, so callers pass the
         * complete list each time.
         */
        void showTransactions(List<TransactionItem> items);

        /**
         * CurrencyFragment applies this to load-more paging, not to pull-to-refresh.
         */
        void setRefreshEnabled(boolean b);

        void showEmptyView();

        void hideTransMenu();

        void showTransMenu();

        void openDetail(String currencyId, Profile txn);

        void openCoinPage(String currencyId);

        void openSevenIncome(String currencyId);

        void openPerCoinIncome(String currencyId);

        void openAllIncome(String currencyId);

        /**
         * 打开帮助页面
         */
        void openHelpPage();




        void highlightOutTrans();

        void highlightInTrans();

        void showIncomeSummary(String balance);

        void showNoIncome();

        void showTotalBalance(String totalBalance, String currencyId);

        void setBalanceVisibilityIcon(boolean visible);

        /**
         * CurrencyFragment implements this by finishing its host rather than reloading data.
         */
        void refreshContent();
    }

    interface CurrencyPresenter extends Presenter<CurrencyView> {
        void onBalanceVisibilityClicked();

        void onTransactionClicked(TransactionItem item);

        /**
         * CurrencyFragment calls this last in initViews with the currency id from its arguments,
         * or an empty string if the key is absent.
         */
        void onInitWithData(String currencyId);

        void onIncomeInfoClicked();

        void onTotalIncomeClicked();

        void onSingleIncomeClicked();

        void onSevenIncomeClicked();

        void onSelectTransClicked();

        void onRefreshRequested();

        /**
         * Fired by the list footer once load-more has been enabled through setRefreshEnabled.
         */
        void onLoadMoreRequested();

        void onBackClicked();

        void onRightTextClicked();

        void onAllTransSelected();

        void onInTransSelected();

        void onOutTransSelected();

        void onIncomeTransSelected();

        void onTransOutClicked();

        void onTransInClicked();
    }
}
