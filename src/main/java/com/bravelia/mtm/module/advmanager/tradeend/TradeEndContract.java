/*
 * Declares the two sides of the finished-trades tab screen: the presenter keeps the selected
 * TradeFilter and reacts to tab clicks, and the view checks one tab and shows the matching list.
 */
package com.bravelia.mtm.module.advmanager.tradeend;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface TradeEndContract {
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        void applyTab();

        void setFilter(TradeFilter filter);

        void selectAll();

        void selectSuccess();

        void selectFail();

        TradeFilter getTab();
    }

    interface View2 extends ActionListener, BaseView {

        void selectAllTab();

        void selectSuccessTab();

        void selectFailTab();

        void showAllTrades();

        void showSuccessTrades();

        void showFailTrades();
    }
}
