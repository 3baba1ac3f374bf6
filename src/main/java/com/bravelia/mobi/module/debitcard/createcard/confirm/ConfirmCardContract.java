/*
 * Declares the contract between the card-order confirmation screen and its presenter, which
 * submits the order and reports creation back through the view.
 */
package com.bravelia.mobi.module.debitcard.createcard.confirm;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.debitcard.createcard.CardOrderData;

public interface ConfirmCardContract {
    interface View2 extends ActionListener, BaseView {

        void onOrderCreated();
    }

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        void submitOrder( CardOrderData orderData,String gender);
    }
}
