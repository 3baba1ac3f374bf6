/*
 * Defines the presenter and view pair for picking an appeal reason. The presenter takes the reason
 * list and the chosen id, then tells the view either to show them or to finish with a choice.
 */
package com.bravelia.mtm.module.orderappeal.reason;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.CurrencyAmount;

import java.util.List;

public class AppealContract {

    interface AppealPresenter extends Presenter<AppealView> {

        void loadReasons(List<CurrencyAmount> reasons, int selectedId);

        void selectReason(int reasonId);
    }

    interface AppealView extends ActionListener, BaseView {

        void showReasons(List<CurrencyAmount> reasons, int selectedId);

        void finishWithReason(int selectedId);
    }
}
