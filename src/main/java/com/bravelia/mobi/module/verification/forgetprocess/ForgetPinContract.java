/*
 * Pairs the view and the presenter of the forgotten-PIN wait screen. The presenter fetches the
 * countdown and submits the reset, while the view shows the countdown, the expiry dialog and the
 * reset outcome. The dialog buttons route back into the presenter through onRemember and onRetry.
 */
package com.bravelia.mobi.module.verification.forgetprocess;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.PermissionFlags;

/**
 * Forgot PIN MVP Contract
 */
public interface ForgetPinContract {

    interface View2 extends ActionListener, BaseView {
        void showCountdown(long seconds);

        void showExpiredDialog();

        void dismissExpiredDialog();

        void navigateToRemember();

        void onResetSucceeded(PermissionFlags flags);
    }

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        void requestCountdown();

        void submitReset(String phone, String countryCode, String deviceId, String packageName);

        void onRemember();

        void onRetry();
    }
}
