/*
 * Declares the agreement screen's MVP pair: the presenter hears when the view is ready and when
 * the user agrees, and the view is told to finish once agreement succeeds.
 */
package com.bravelia.mbb.module.agreement;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface AgreementContract {

    interface AgreementView extends BaseView, ActionListener {
        /**
         * 同意了合约
         */
        void finishAgreement();
    }

    interface AgreementPresenter extends Presenter<AgreementView> {

        void onViewReady();

        /**
         * 同意合约
         */
        void onAgreeClicked();
    }


}
