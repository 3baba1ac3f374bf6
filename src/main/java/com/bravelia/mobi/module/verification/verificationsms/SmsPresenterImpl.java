/*
 * Drives the SMS verification screen through two use cases that each report back to the view.
 * requestCode sends the salt and call flag through one use case and answers with showCodeSent or
 * dispatchEvent. submitCode sends the typed code through the other and answers with
 * onVerifySuccess or dispatchEvent. destroy cancels both use cases after the base teardown.
 */
package com.bravelia.mobi.module.verification.verificationsms;

import com.bravelia.mobi.api.DeleteUseCase;
import com.bravelia.mobi.api.FlagUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;

public class SmsPresenterImpl extends BasePresenter<VerificationSmsContract.SmsView> implements VerificationSmsContract.SmsPresenter{

    private FlagUseCase requestModel = new FlagUseCase();
    private DeleteUseCase codeModel = new DeleteUseCase();

    public SmsPresenterImpl(VerificationSmsContract.SmsView view){
        super(view);
    }

    @Override
    public void destroy() {
        super.destroy();
        requestModel.cancel();
        codeModel.cancel();
    }

    @Override
    public void requestCode(String salt, final boolean isVoice) {
        // Paired with release() in both callbacks below; submitCode does no such pairing.
        getView().reset();
        requestModel.execute(FlagUseCase.create(salt, isVoice), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity response) {
                getView().release();
                getView().showCodeSent(isVoice);
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                // The "sendsms" suffix marks this as a send failure.
                // VerificationSmsFragment.dispatchEvent strips it and re-enables resend, so a
                // submit error, which has no suffix, leaves resend alone.
                getView().dispatchEvent(code, message + "sendsms");
            }
        });
    }

    @Override
    public void submitCode(String code) {
        codeModel.execute(DeleteUseCase.create(code), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity response) {
                getView().onVerifySuccess();
            }

            @Override
            public void onError(int code, String message) {
                getView().dispatchEvent(code, message);
            }
        });
    }
}
