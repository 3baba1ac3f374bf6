/*
 * Defines the phone verification contract. The presenter takes country, number, SIM code and SIM
 * number, and the view has one callback, onVerificationSent, which receives PermissionFlags.
 */
package com.bravelia.mobi.module.verification.verificationphone;

import com.bravelia.mobi.base.ui.BaseContract;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.PermissionFlags;

public interface VerificationPhoneContract {
    interface PhoneView extends BaseContract.ActionListener, BaseView {
        void onVerificationSent(PermissionFlags flags);
    }

    interface PhonePresenter extends Presenter<PhoneView> {
        void submitPhoneVerification(String country, String number, String simCode, String simNum);
    }
}
