/*
 * Drives the forgotten-PIN wait screen: it fetches the remaining countdown from CountdownApi and
 * submits the reset through DetailUseCase, reporting each result to the view. Each request calls
 * the view's reset() before it starts and release() once it finishes, whether it succeeds or
 * fails. An expired-code error opens a dialog whose buttons lead to onRemember or onRetry, and
 * destroy cancels both requests.
 */
package com.bravelia.mobi.module.verification.forgetprocess;

import com.bravelia.mobi.api.CountdownApi;
import com.bravelia.mobi.api.DetailUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.data.model.SyncState;

/**
 * Forgot PIN presenter
 */
public class ForgetPinPresenter extends BasePresenter<ForgetPinContract.View2>
        implements ForgetPinContract.Presenter {

    private CountdownApi countdownApi;
    private DetailUseCase resetApi;

    public ForgetPinPresenter(ForgetPinContract.View2 view) {
        super(view);
        this.countdownApi = new CountdownApi();
        this.resetApi = new DetailUseCase();
    }

    private void fetchCountdown() {
        getView().reset();
        countdownApi.execute(CountdownApi.buildParams(), new UseCase.Callback<SyncState>() {
            @Override
            public void onSuccess(SyncState state) {
                // A null state becomes -1, which the view's showCountdown ignores because it acts
                // only on zero or positive seconds.
                getView().showCountdown(null == state ? -1L : state.getLastSyncTime());
                getView().release();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().release();

                // verification code expired
                if (errorCode == -11019) {
                    // This error shows the restart dialog instead of the generic event handling,
                    // letting the user go back or fetch a new countdown.
                    getView().showExpiredDialog();
                } else {
                    // Any other error goes to the view's shared event handler.
                    getView().dispatchEvent(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void requestCountdown() {
        fetchCountdown();
    }

    @Override
    public void submitReset(String phone, String countryCode, String deviceId, String packageName) {
        getView().reset();
        // DetailUseCase.create packs the four values into the request; the returned flags go to
        // onResetSucceeded.
        resetApi.execute(DetailUseCase.create(phone, countryCode, deviceId, packageName),
                new UseCase.Callback<PermissionFlags>() {
                    @Override
                    public void onSuccess(PermissionFlags response) {
                        getView().onResetSucceeded(response);
                        getView().release();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        getView().dispatchEvent(errorCode, errorMsg);
                        getView().release();
                    }
                });
    }

    @Override
    public void onRemember() {
        getView().dismissExpiredDialog();
        getView().navigateToRemember();
    }

    @Override
    public void onRetry() {
        getView().dismissExpiredDialog();
        // The dialog is closed before a fresh fetch starts.
        fetchCountdown();
    }

    @Override
    public void destroy() {
        super.destroy();
        getView().dismissExpiredDialog();
        countdownApi.cancel();
        resetApi.cancel();
    }
}
