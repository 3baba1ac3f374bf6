/*
 * Declares the presenter and view pair for the screen where the user picks the buy or sell side.
 * The view forwards clicks to the presenter, and the presenter drives loading, the confirm dialog,
 * navigation and closing back through the view methods.
 */
package com.bravelia.mtm.module.core.chooseadv;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.core.types.LifecycleState;

public interface ChooseAdvContract {

    interface ChooseAdvPresenter extends Presenter<ChooseAdvView> {

        /**
         * Stores the three launch values. It must run before a side is chosen, because the
         * presenter copies these values into the record it creates.
         */
        void loadArguments(String str, String str2, String str3);

        void onBuyerClicked();

        void onCloseClicked();

        void onDismissed();

        void onPopupCloseClicked();

        void onPopupTermsClicked();

        void onSellerClicked();
    }

    interface ChooseAdvView extends ActionListener, BaseView {

        void showLoading();

        void hideLoading();

        void showConfirmDialog(String str);

        void dismissConfirmDialog();

        void openAdvHelp();

        void openCreateAdv(Record record, LifecycleState lifecycleState);

        void openAccountVerification();

        void closePage();

        void hideContent();

    }
}
