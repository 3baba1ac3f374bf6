/*
 * Connects the phone view to DetailUseCase: a submission builds a request from the number,
 * country, device token and package name, runs it, and passes the outcome back to the view. Both
 * callbacks end with release(), matching the reset() called before the request.
 */
package com.bravelia.mobi.module.verification.verificationphone;

import com.bravelia.mobi.api.DetailUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.PermissionFlags;

public class VerificationPhonePresenter extends BasePresenter<VerificationPhoneContract.PhoneView>
implements VerificationPhoneContract.PhonePresenter {

    private DetailUseCase repository;

    public VerificationPhonePresenter(VerificationPhoneContract.PhoneView view) {
        super(view);
        repository = new DetailUseCase();
    }

    @Override
    public void submitPhoneVerification(String phoneNum, String countryCode, String deviceToken, String packageName) {
        getView().reset();
        repository.execute(DetailUseCase.create(phoneNum, countryCode, deviceToken, packageName)
                , new UseCase.Callback<PermissionFlags>() {
                    @Override
                    public void onSuccess(PermissionFlags result) {
                        // A success goes to onVerificationSent, and an error goes to dispatchEvent
                        // with its code and message.
                        getView().onVerificationSent(result);
                        getView().release();
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().dispatchEvent(code, message);
                        getView().release();
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels the use case after the base presenter's own cleanup.
        repository.cancel();
    }
}
