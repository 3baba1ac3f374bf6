/*
 * Defines the view and presenter contract for PIN verification. The presenter verifies a PIN,
 * binds a phone, starts the forgot-PIN request and handles the expired-reset dialog choices, and
 * it reports each outcome back through a PinView callback.
 */
package com.bravelia.mobi.module.verification.pin.verificationpin;

import com.bravelia.mobi.base.ui.BaseContract;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.ContactInfo2;

public interface VerificationPinContract {
    interface PinView extends BaseContract.ActionListener, BaseView {
        void onPinVerified(ContactInfo2 info);

        void onResetSuccess();

        void onLogoutAndExit();

        void hideRestartDialog();

        void openForgotPinFlow();

        void openLockScreen();
    }

    interface PinPresenter extends Presenter<PinView> {
        void forgotPin();

        void verifyPin(String code);

        void bindPhone(String code, ContactInfo2 info);

        void restartPin();

        void cancelRestart();
    }
}
