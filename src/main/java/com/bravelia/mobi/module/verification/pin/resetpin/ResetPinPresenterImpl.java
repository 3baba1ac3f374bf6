/*
 * Runs the server steps of a PIN reset and the login that may follow it. resetPin sends the new
 * PIN, and on success the view's onPinStepBack may call verifyPin. verifyPin's contact info goes
 * to onLoginSuccess, which may lead to registerAccount and then onLoginComplete. Each request
 * brackets its call with reset and release on the view and clears the PIN input on failure. The
 * two expiry handlers only hide the dialog and navigate.
 */
package com.bravelia.mobi.module.verification.pin.resetpin;

import android.text.TextUtils;

import com.bravelia.mobi.api.ItemUseCase;
import com.bravelia.mobi.api.ReportUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.UserUseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class ResetPinPresenterImpl extends BasePresenter<ResetPinContract.ResetPinView> implements ResetPinContract.ResetPinPresenter {

    private UserUseCase userUseCase = new UserUseCase();
    private ReportUseCase reportUseCase = new ReportUseCase();
    private ItemUseCase itemUseCase = new ItemUseCase();

    public ResetPinPresenterImpl(ResetPinContract.ResetPinView view) {
        super(view);

    }


    @Override
    public void  resetPin(String pin) {
        getView().reset();
        userUseCase.execute(UserUseCase.create(pin), new UseCase.Callback<EmptyEntity>(){
            @Override
            public void onSuccess(EmptyEntity entity) {
                // onPinStepBack runs before release. For type 1 it starts verifyPin, so that
                // request's reset comes before this callback's release.
                getView().onPinStepBack();
                getView().release();
            }

            @Override
            public void onError(int code, String message) {
                // The input is cleared and the view released before the branch, so either the
                // expiry dialog or the dispatched error follows a released view.
                getView().clearPinInput();
                getView().release();
                // -11019: the reset has expired and must be restarted
                if (code==-11019){
                    getView().showExpiredDialog();
                }else{
                    getView().dispatchEvent(code, message);
                }
            }
        });
    }

    @Override
    public void verifyPin(String pin){
        getView().reset();
        reportUseCase.execute(ReportUseCase.create(pin), new UseCase.Callback<ContactInfo2>() {
            @Override
            public void onSuccess(ContactInfo2 contactInfo) {
                // Here release comes first, before onLoginSuccess may start registerAccount and
                // its own reset.
                getView().release();
                if (contactInfo != null) {
                    // Without a phone, the account becomes current now. With a phone, that waits
                    // for registerAccount's success.
                    if (TextUtils.isEmpty(contactInfo.getPhone())) {
                        PrefsStore.saveCurrentAccount(contactInfo);
                    }
                    getView().onLoginSuccess(contactInfo);
                }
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
                getView().onLoginComplete();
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

    /**
     * Both expiry handlers hide the dialog first. Restart then goes through navigateToSettings and
     * cancel through navigateToHome.
     */
    @Override
    public void onExpiredRestart() {
        getView().hideExpiredDialog();
        getView().navigateToSettings();
    }

    @Override
    public void onExpiredCancel() {
        getView().hideExpiredDialog();
        getView().navigateToHome();
    }

   @Override
    public void destroy() {
        // Besides cancelling the three use cases, destroy hides the expiry dialog, so a dialog
        // still open is dismissed along with the presenter.
        super.destroy();
        getView().hideExpiredDialog();
        userUseCase.cancel();
        reportUseCase.cancel();
        itemUseCase.cancel();
    }
}
