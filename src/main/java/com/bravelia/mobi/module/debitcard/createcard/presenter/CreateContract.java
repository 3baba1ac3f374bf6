package com.bravelia.mobi.module.debitcard.createcard.presenter;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProfileDetail;

/**
 * Contract between the card order form and the presenter that readies its order.
 */
public interface CreateContract {
    interface CreatePresenter extends Presenter<CreateView> {
        /**
         * Loads the card product for the order stored on the navigator, then the KYC profile.
         */
        void loadOrderData();
    }

    interface CreateView extends ActionListener, BaseView {
        /**
         * Receives the card product that the order carries.
         */
        void showProduct(OrderSummary product);

        /**
         * Receives the KYC profile; its enabled flag picks the next page.
         */
        void showOrderResult(ProfileDetail data);
    }
}
