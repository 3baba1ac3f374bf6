/*
 * Holds the selected AdvFilter and drives the view from it. Each select method stores its filter,
 * checks the matching button and switches the visible list. refresh replays the stored filter onto
 * the view. createAdv opens a new-ad page prefilled with the last market values that
 * AdvTextProvider reads from preferences.
 */
package com.bravelia.mtm.module.advmanager.myadv;

import com.bravelia.mobi.base.ui.BasePresenter;

public class AdvPresenterImpl extends BasePresenter<AdvContract.AdvView> implements AdvContract.AdvPresenter {

    private AdvFilter filter;
    private AdvTextProvider texts;

    public AdvPresenterImpl(AdvContract.AdvView view) {
        super(view);
        texts = new AdvTextProviderImpl();
    }

    @Override
    public void setFilter(AdvFilter advFilter) {
        filter = advFilter;
    }

    /**
     * Does nothing until setFilter has supplied a non-null filter. After that, each call checks
     * the button and shows the list again; the view calls it whenever it becomes visible.
     */
    @Override
    public void refresh() {
        if (filter != null) {
            switch (filter) {
                case ALL:
                    getView().checkAllFilter();
                    break;
                case ENABLE:
                    getView().checkEnableFilter();
                    break;
                case DISABLE:
                    getView().checkDisableFilter();
                    break;
            }
            updateTabs();
        }
    }

    @Override
    public void selectAllFilter() {
        // Unlike the enable and disable choices, selecting All logs no analytics.
        filter = AdvFilter.ALL;
        getView().checkAllFilter();
        updateTabs();
    }

    @Override
    public void selectEnableFilter() {
        // Logs both a button-press code and a screen code before the filter changes.
        getView().trackEvent("Order", "button_press", "M508");
        getView().trackEvent("Order_Screen", "K503");
        filter = AdvFilter.ENABLE;
        getView().checkEnableFilter();
        updateTabs();
    }

    @Override
    public void selectDisableFilter() {
        getView().trackEvent("Order", "button_press", "M510");
        getView().trackEvent("Order_Screen", "K504");
        filter = AdvFilter.DISABLE;
        getView().checkDisableFilter();
        updateTabs();
    }

    /**
     * Maps the filter to one show call, for example ENABLE calls showEnableTab. A null filter
     * shows nothing.
     */
    private void updateTabs() {
        if (filter != null) {
            switch (filter) {
                case ALL:
                    getView().showAllTab();
                    break;
                case ENABLE:
                    getView().showEnableTab();
                    break;
                case DISABLE:
                    getView().showDisableTab();
                    break;
            }
        }
    }

    @Override
    public void createAdv() {
        // The three values are read at click time, so the page opens with whatever market was last
        // stored.
        getView().openPage(texts.lastCountryCode(),
                texts.lastFiatCurrency(),
                texts.lastCryptoCurrency());
    }

    @Override
    public AdvFilter getFilter() {
        return filter;
    }
}
