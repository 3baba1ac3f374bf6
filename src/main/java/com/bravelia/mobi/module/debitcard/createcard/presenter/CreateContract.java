package com.bravelia.mobi.module.debitcard.createcard.presenter;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.ProfileDetail;

/**
 * Contract between the card order form and the presenter that submits it.
 */
public interface CreateContract {
    interface CreatePresenter extends Presenter<CreateView> {
        /**
         * Submits the order data already stored on the navigator.
         */
        void loadOrderData();
    }

    interface CreateView extends ActionListener, BaseView {
        /**
         * Receives the profile returned after submission; its enabled flag picks the next page.
         */
        void showOrderResult(ProfileDetail data);
    }
}
