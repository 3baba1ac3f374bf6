/*
 * Defines the success-screen contract. The presenter pushes formatted currency and exchange data
 * into View2, and the view calls bindTransaction and fetchTransaction on the presenter.
 */
package com.bravelia.mobi.module.convert.success;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Transaction;

public interface ConvertSuccessContract {

    interface View2 extends ActionListener, BaseView {

        void showFromCurrency(String iconUrl, String name, String amount);

        void showToCurrency(String iconUrl, String name, String amount);

        void showExchangeInfo(String conversion, String amount, String networkFee);

        void onFlowFinished();

    }

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2>{

        void bindTransaction(Transaction transaction);

        /**
         * Builds its request from the transaction stored by bindTransaction, so that call must
         * come first.
         */
        void fetchTransaction();

    }
}
