/*
 * Pairs the income screen's view, implemented by IncomeInfoFragment, with a presenter that loads
 * income and reacts to tab choices, then pushes results back through the view's tab, summary,
 * empty-state and list methods.
 */
package com.bravelia.mbb.module.incomeinfo;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

import java.util.List;

/**
 * The income screen: three tabs (all income, income per coin, seven-day yield), each a summary
 * and a list of bars.
 */
public interface IncomeInfoContract {

    interface IncomeView extends BaseView, ActionListener {
        void showTabs();

        /**
         * Marks no tab as selected.
         */
        void resetTabs();

        void showAllIncome();

        void showPerCoinIncome();

        void showSevenDayIncome();

        void showSummary(String amount, String unit);

        void showEmptyState();

        void showItems(List<IncomeItem> items);
    }

    interface IncomePresenter extends Presenter<IncomeView> {
        /**
         * minValue and maxValue bound the bar lengths of the items.
         */
        void loadIncome(IncomeType type, String coinCode, int minValue, int maxValue);

        /**
         * The fragment calls this before loadIncome, once its views are bound.
         */
        void onViewLoaded();

        void onAllTabSelected();

        void onPerCoinTabSelected();

        void onSevenDayTabSelected();
    }
}
