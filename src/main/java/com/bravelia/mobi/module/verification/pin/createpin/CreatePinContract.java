/*
 * Declares the view and presenter pair for creating a PIN and logging in. Its steps chain through
 * the view: createPin leads to submitPin and then verifyPin. verifyPin's result reaches
 * onLoginSuccess, which may call registerAccount, which ends in onRegisterSuccess.
 */
package com.bravelia.mobi.module.verification.pin.createpin;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.ContactInfo2;

public interface CreatePinContract {
    interface CreatePinView extends ActionListener, BaseView {

        void onRegisterSuccess();

        void clearPinInput();

        void submitPin();

        void onLoginSuccess(ContactInfo2 contactInfo);


    }

    interface CreatePinPresenter extends Presenter<CreatePinView> {
		void  createPin(String pin);

        void  verifyPin(String pin);

        void registerAccount(String pin, ContactInfo2 contactInfo);

    }

}
