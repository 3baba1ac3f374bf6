/*
 * MVP contract for the My Adv tab. The presenter keeps the current AdvFilter and tells the view
 * which filter button to check and which list to show. It also tells the view which page to open
 * for a new ad. The view also serves as an ActionListener and BaseView.
 */
package com.bravelia.mtm.module.advmanager.myadv;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface AdvContract {

    interface AdvView extends ActionListener, BaseView {
        void checkAllFilter();

        void checkEnableFilter();

        void checkDisableFilter();

        void showAllTab();

        void showEnableTab();

        void showDisableTab();

        void openPage(String country, String fiatCurrency, String cryptoCurrency);

    }

    interface AdvPresenter extends Presenter<AdvView> {
        void setFilter(AdvFilter filter);

        void refresh();

        void selectAllFilter();

        void selectEnableFilter();

        void selectDisableFilter();

        void createAdv();

        /**
         * Returns the filter the presenter holds; the view saves it in instance state.
         */
        AdvFilter getFilter();
    }
}
