/*
 * Keeps the current TradeFilter of the finished-trades screen and turns it into two view calls:
 * check the tab, then show its list. Tab clicks also send tracking events before switching.
 */
package com.bravelia.mtm.module.advmanager.tradeend;

import com.bravelia.mobi.base.ui.BasePresenter;

public class TradeEndPresenter extends BasePresenter<TradeEndContract.View2> implements TradeEndContract.Presenter {
    /**
     * Null until setFilter runs; getTab returns it for the saved-instance bundle.
     */
    private TradeFilter filter;

    public TradeEndPresenter(TradeEndContract.View2 view2) {
        super(view2);
    }

    @Override
    public void setFilter(TradeFilter filter) {
        this.filter = filter;
    }

    @Override
    public void applyTab() {
        // A null filter does nothing, so applyTab before setFilter shows no tab.
        if (filter != null) {
            switch (filter) {
                case ALL:
                    getView().selectAllTab();
                    getView().showAllTrades();
                    break;
                case TRADE_SUCCESS:
                    getView().selectSuccessTab();
                    getView().showSuccessTrades();
                    break;
                case TRADE_FAIL:
                    getView().selectFailTab();
                    getView().showFailTrades();
                    break;
                default:
            }
        }
    }

    @Override
    public void selectAll() {
        // The ALL selection sends one event, while success and fail each send a second, screen
        // event.
        getView().trackEvent("Order", "button_press", "M516");
        filter = TradeFilter.ALL;
        getView().selectAllTab();
        getView().showAllTrades();
    }

    @Override
    public void selectSuccess() {
        getView().trackEvent("Order", "button_press", "M517");
        getView().trackEvent("Order_Screen", "K506");
        filter = TradeFilter.TRADE_SUCCESS;
        getView().selectSuccessTab();
        getView().showSuccessTrades();
    }

    @Override
    public void selectFail() {
        getView().trackEvent("Order", "button_press", "M518");
        getView().trackEvent("Order_Screen", "K507");
        filter = TradeFilter.TRADE_FAIL;
        getView().selectFailTab();
        getView().showFailTrades();
    }

    @Override
    public TradeFilter getTab() {
        return filter;
    }
}
