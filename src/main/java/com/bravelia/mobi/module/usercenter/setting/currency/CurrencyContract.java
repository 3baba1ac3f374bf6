/*
 * Pairs the currency picker's presenter and view. The presenter is seeded, loads a sectioned list,
 * and answers a tap by telling the view to close, to return a currency, or that a currency was
 * saved.
 */
package com.bravelia.mobi.module.usercenter.setting.currency;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.usercenter.setting.SettingItem;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;

public interface CurrencyContract {

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<CurrencyContract.View2> {

        /**
         * Must run before loadCurrencies and onCurrencySelected, which both read these two values.
         */
        void initialize(String currentCurrency, boolean autoConvertMode);

        void loadCurrencies();

        void onCurrencySelected(SettingItem item);
    }

    interface View2 extends ActionListener, BaseView {

        void showCurrencies(SectionedList<CurrencyItem> items);

        void returnSelectedCurrency(String currency);

        void finishScreen();

        void onCurrencySaved(String currency);
    }
}
