/*
 * Pairs the currency-selection view with its presenter. The presenter pushes items to the view
 * with showCurrencies and redraws single cells through updateItem after a toggle. It ends the page
 * with openMain on skip, or with nextPage after confirm.
 */
package com.bravelia.mobi.module.slide.currency;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

import java.util.List;

public interface SetCurrencyContract {

    interface SetCurrencyView extends ActionListener, BaseView {
        void showCurrencies(List<CurrencyItem> items);

        void updateItem(CurrencyItem item, int position);

        void openMain();

        void nextPage();
    }

    interface SetCurrencyPresenter extends Presenter<SetCurrencyView> {
        void start();

        void toggle(CurrencyItem item, int position);

        void skip();

        void confirm();
    }
}
