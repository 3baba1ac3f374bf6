/*
 * Runs the three server steps behind PIN creation, each in its own use case so destroy can cancel
 * all three. createPin's success hands control back to the view's submitPin, which calls
 * verifyPin. verifyPin's contact info goes to onLoginSuccess, which may call registerAccount.
 * Every step brackets its call with reset and release on the view, and every failure clears the
 * PIN input and dispatches the error code and message.
 */
package com.bravelia.mobi.module.verification.pin.createpin;

import android.text.TextUtils;

import com.bravelia.mobi.api.ItemUseCase;
import com.bravelia.mobi.api.LookupUseCase;
import com.bravelia.mobi.api.ReportUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class CreatePinPresenterImpl extends BasePresenter<CreatePinContract.CreatePinView> implements CreatePinContract.CreatePinPresenter {

    private LookupUseCase lookupUseCase = new LookupUseCase();
    private ReportUseCase reportUseCase = new ReportUseCase();
    private ItemUseCase itemUseCase = new ItemUseCase();

    public CreatePinPresenterImpl(CreatePinContract.CreatePinView view) {
        super(view);
    }

    @Override
    public void createPin(String pin) {
        getView().reset();
        lookupUseCase.execute(LookupUseCase.create(pin), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity entity) {
                // submitPin runs before release, so the verifyPin request it starts calls reset
                // before this callback's release.
                getView().submitPin();
                getView().release();
            }

            @Override
            public void onError(int code, String message) {
                getView().clearPinInput();
                getView().dispatchEvent(code, message);
                getView().release();
            }
        });
    }

    @Override
    public void verifyPin(String pin) {
        getView().reset();
        reportUseCase.execute(ReportUseCase.create(pin), new UseCase.Callback<ContactInfo2>() {
            @Override
            public void onSuccess(ContactInfo2 contactInfo) {
                // A null result only releases the view, and no next step follows. Without a phone,
                // the account is saved as current now. With a phone, it is saved later, in
                // registerAccount's success.
                if (contactInfo != null) {
                    if (TextUtils.isEmpty(contactInfo.getPhone())) {
                        PrefsStore.saveCurrentAccount(contactInfo);
                    }
                    getView().onLoginSuccess(contactInfo);
                }
                getView().release();
            }

            @Override
            public void onError(int code, String message) {
                getView().clearPinInput();
                getView().dispatchEvent(code, message);
                getView().release();
            }
        });
    }

    @Override
    public void registerAccount(String pin, final ContactInfo2 contactInfo) {
        getView().reset();
        itemUseCase.execute(ItemUseCase.create(pin), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity entity) {
                PrefsStore.saveCurrentAccount(contactInfo);
                getView().onRegisterSuccess();
                getView().release();
            }

            @Override
            public void onError(int code, String message) {
                getView().clearPinInput();
                getView().dispatchEvent(code, message);
                getView().release();
            }
        });
    }

    @Override
    public void destroy() {
        // The three use cases are cancelled after the base teardown, whichever step is in flight.
        super.destroy();
        lookupUseCase.cancel();
        reportUseCase.cancel();
        itemUseCase.cancel();
    }
}
