/*
 * Declares the view and presenter pair for changing a PIN. The presenter takes the entered PIN
 * through changePin and answers through onChangeSuccess or onChangeFailed.
 */
package com.bravelia.mobi.module.verification.pin.changepin;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface ChangePinContract {
    interface ChangePinView extends ActionListener, BaseView {

    	void onChangeSuccess();

        void onChangeFailed();

    }

    interface ChangePinPresenter extends Presenter<ChangePinView> {
		void  changePin(String pin);

    }

}
