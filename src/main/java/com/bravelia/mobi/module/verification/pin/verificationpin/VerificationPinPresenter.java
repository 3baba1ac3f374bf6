/*
 * Carries out PIN verification for the PIN view through three use cases: verify, phone bind and
 * reset. Each request calls the view's reset first and release when it ends, on success or error,
 * and passes errors unchanged to dispatchEvent. A verified contact goes to onPinVerified, which
 * may call bindPhone in turn. The two dialog choices close the dialog and then navigate.
 */
package com.bravelia.mobi.module.verification.pin.verificationpin;

import android.text.TextUtils;

import com.bravelia.mobi.api.CountdownApi;
import com.bravelia.mobi.api.ItemUseCase;
import com.bravelia.mobi.api.ReportUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.SyncState;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class VerificationPinPresenter extends BasePresenter<VerificationPinContract.PinView>
        implements VerificationPinContract.PinPresenter {
    private CountdownApi resetApi;
    private ReportUseCase verifyApi;
    private ItemUseCase bindApi;

    public VerificationPinPresenter(VerificationPinContract.PinView view) {
        super(view);
        resetApi = new CountdownApi();
        verifyApi = new ReportUseCase();
        bindApi = new ItemUseCase();
    }

    @Override
    public void verifyPin(String pinCode) {
        getView().reset();

        verifyApi.execute(ReportUseCase.create(pinCode), new UseCase.Callback<ContactInfo2>() {
            @Override
            public void onSuccess(ContactInfo2 contact) {
                // A null contact ends the request with release only, so no navigation happens and
                // no error reaches the view.
                if (null != contact) {
                    // The account is stored here only when the contact has no phone. Otherwise
                    // bindPhone stores it once the bind succeeds, so it is saved before either
                    // login path finishes.
                    if (TextUtils.isEmpty(contact.getPhone())) {
                        PrefsStore.saveCurrentAccount(contact);
                    }
                    getView().onPinVerified(contact);
                }
                getView().release();
            }

            @Override
            public void onError(int tag, String msg) {
                getView().dispatchEvent(tag, msg);
                getView().release();
            }
        });
    }

    @Override
    public void bindPhone(String invite, final ContactInfo2 info) {
        getView().reset();

        bindApi.execute(ItemUseCase.create(invite), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity item) {
                // Here the saved account is the info passed in from onPinVerified. The invite
                // argument is only the code sent to the bind call.
                PrefsStore.saveCurrentAccount(info);
                getView().onResetSuccess();
                getView().release();
            }

            @Override
            public void onError(int tag, String msg) {
                getView().dispatchEvent(tag, msg);
                getView().release();
            }
        });
    }

    @Override
    public void forgotPin() {
        getView().reset();

        resetApi.execute(CountdownApi.create(), new UseCase.Callback<SyncState>() {
            @Override
            public void onSuccess(SyncState result) {
                getView().onLogoutAndExit();
                getView().release();
            }

            @Override
            public void onError(int tag, String msg) {
                getView().dispatchEvent(tag, msg);
                getView().release();
            }
        });
    }

    @Override
    public void restartPin() {
        getView().hideRestartDialog();
        getView().openLockScreen();
    }

    @Override
    public void cancelRestart() {
        getView().hideRestartDialog();
        getView().openForgotPinFlow();
    }

    @Override
    public void destroy() {
        super.destroy();
        getView().hideRestartDialog();
        resetApi.cancel();
        verifyApi.cancel();
        bindApi.cancel();
    }
}
