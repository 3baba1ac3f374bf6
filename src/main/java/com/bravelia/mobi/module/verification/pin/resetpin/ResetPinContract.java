/*
 * Declares the view and presenter pair for resetting a PIN. Besides the reset, verify and register
 * steps, the view owns an expiry dialog. Its buttons reach onExpiredRestart and onExpiredCancel,
 * which hide the dialog and pick where to navigate.
 */
package com.bravelia.mobi.module.verification.pin.resetpin;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.ContactInfo2;

public interface ResetPinContract {
    interface ResetPinView extends ActionListener, BaseView {

    	/**
    	 * Called after a successful reset; the view decides the next route from its type.
    	 */
    	void onPinStepBack();

	    void onLoginComplete();

        void clearPinInput();

		void showExpiredDialog();

		void hideExpiredDialog();

		void navigateToHome();

		void navigateToSettings();

        void onLoginSuccess(ContactInfo2 contactInfo);
    }

    interface ResetPinPresenter extends Presenter<ResetPinView> {
		void  resetPin(String pin);

		void verifyPin(String pin);

        void registerAccount(String pin, ContactInfo2 contactInfo);

	    void onExpiredRestart();

	    void onExpiredCancel();
    }

}
