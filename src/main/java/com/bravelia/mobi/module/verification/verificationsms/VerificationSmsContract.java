/*
 * Pairs the SMS verification view and presenter: the presenter requests a code by text or call and
 * submits one, and the view shows the sent notice and handles success.
 */
package com.bravelia.mobi.module.verification.verificationsms;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface VerificationSmsContract {

    interface SmsView extends ActionListener,BaseView {
        void showCodeSent(boolean isCall);

        void onVerifySuccess();
    }

    interface SmsPresenter extends Presenter<SmsView> {
        void requestCode(String salt, boolean isCall);

        void submitCode(String code);
    }
}
