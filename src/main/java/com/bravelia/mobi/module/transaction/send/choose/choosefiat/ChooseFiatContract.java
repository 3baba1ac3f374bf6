/*
 * Contract for the fiat list. The presenter loads fiats into a sectioned list and handles item
 * clicks. The view shows the items and is handed the picked code through showToast.
 */
package com.bravelia.mobi.module.transaction.send.choose.choosefiat;

import com.bravelia.mobi.base.ui.BaseContract;
import com.bravelia.mobi.base.ui.IPresenter;
import com.bravelia.mobi.base.ui.IView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;

public class ChooseFiatContract {

    interface View2 extends BaseContract.ActionListener, IView {

        void showToast(String fiatCode);

        void showItems(SectionedList<FiatItem> items);

    }

    interface Presenter extends IPresenter<View2> {

        void loadFiats();

        void onItemClick(FiatItem item);
    }
}
