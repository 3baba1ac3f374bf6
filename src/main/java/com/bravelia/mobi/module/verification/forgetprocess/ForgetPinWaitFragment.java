/*
 * Shows how long the user must wait before a forgotten PIN can be reset, and lets them continue or
 * give up. The presenter asks the server for the remaining seconds on creation and again on new
 * arguments. showCountdown stores those seconds and starts tickRunnable, which counts down once
 * per second and asks the server again at zero. Continue stays disabled while time remains and is
 * enabled when the server reports zero. Remembering the PIN submits a reset; on success the
 * fragment stores the token and flags, then routes to SMS or PIN verification.
 */
package com.bravelia.mobi.module.verification.forgetprocess;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.Constants;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.TimeUtils;
import com.bravelia.mobi.widget.PopupDialog;

public class ForgetPinWaitFragment extends BasePresenterFragment
        implements ForgetPinContract.View2 {

    private LinearLayout backLayout;
    private TextView lastTimeView;
    private Button continueButton;
    private Button rememberButton;
    private PopupDialog expiredDialog;
    /**
     * Seconds left, as last reported by the server and decremented locally on each tick.
     */
    private long remainingSeconds;

    @Override
    protected Presenter createPresenter() {
        return createForgetPinPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wait_reset_pin_fragment;
    }

    /**
     * Protected, so a subclass can override it to supply a different presenter.
     */
    protected ForgetPinContract.Presenter createForgetPinPresenter() {
        return new ForgetPinPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backLayout = (LinearLayout) findView(R.id.resetpin_back);
        lastTimeView = (TextView) findView(R.id.txt_waitresetpin_lasttime);
        continueButton = (Button) findView(R.id.continue_forgotpin_btn);
        rememberButton = (Button) findView(R.id.remember_pin_btn);

        continueButton.setOnClickListener(this);
        rememberButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        ((ForgetPinContract.Presenter) getPresenter()).requestCountdown();
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewArguments(Bundle args) {
        super.onNewArguments(args);
        ((ForgetPinContract.Presenter) getPresenter()).requestCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_forgotpin_btn:
                AnalyticsTracker.getInstance().trackSelect("Reset Passcode", getString(R.string.google_analytic_button_press), "C103");
                // Continue goes straight to SMS verification; it is disabled while a countdown is
                // running.
                ActivityNavigator.openVerificationSms(getActivity());
                break;
            case R.id.remember_pin_btn:
                AnalyticsTracker.getInstance().trackSelect("Reset Passcode", getString(R.string.google_analytic_button_press), "C102");
                ((ForgetPinContract.Presenter) getPresenter()).submitReset(
                        PrefsStore.getPhoneNumber(),
                        PrefsStore.getCountryCode(),
                        PrefsStore.getDevicesIdTimes(), MobiApplication
                                .getInstance().getPackageName());
                break;
            case R.id.resetpin_back:
                // Stops the countdown before leaving so that no tick runs after the activity
                // finishes.
                handler.removeCallbacks(tickRunnable);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Ticks update views, so they are removed before the view is torn down.
        handler.removeCallbacks(tickRunnable);
        super.onDestroyView();
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with 2 seconds left, the first tick shows 1 and reschedules; the next
            // reaches 0, shows it and asks the server, whose reply decides whether the wait is
            // over.
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                // request server
                ((ForgetPinContract.Presenter) getPresenter()).requestCountdown();
            } else {
                // Keeps Continue disabled for every second still being counted.
                continueButton.setEnabled(false);
                handler.postDelayed(this, 1000L);
            }
            lastTimeView.setText(TimeUtils.formatCountdown(remainingSeconds));
        }
    };

    @Override
    public void onResetSucceeded(PermissionFlags flags) {
        PrefsStore.setToken(flags.getToken());
        // The response flags are copied into the global Constants before routing.
        Constants.isBeta = flags.isNotify();
        Constants.isTest = flags.isHidden();
        Constants.isDebug = flags.isAllowed();

        // isTest takes precedence: it clears isBeta and sends the user to SMS verification instead
        // of PIN verification.
        if (Constants.isTest) {
            Constants.isBeta = false;
            ActivityNavigator.openVerificationSms(getActivity());
        } else {
            ActivityNavigator.openVerificationPin(activity, null);
        }
    }

    @Override
    public void showExpiredDialog() {
        // The dialog is built once and reused, so repeated expiry errors do not stack dialogs.
        if (expiredDialog == null) {
            expiredDialog = new PopupDialog(getContext(), 4);
            expiredDialog.message = getResources().getString(R.string.reset_pin_view_alert_expired);
            expiredDialog.leftText = getResources().getString(R.string.popup_button_cancel);
            expiredDialog.rightText = getResources().getString(R.string.reset_pin_view_button_restart);
            // The dialog cannot be dismissed by back or by an outside touch, so the user must pick
            // one of its two buttons.
            expiredDialog.setCancelable(false);
            expiredDialog.setCanceledOnTouchOutside(false);
            expiredDialog.setListener(new PopupDialog.PopupClickListener() {
                // The left (cancel) button returns to phone verification through onRemember; the
                // right button restarts the countdown through onRetry.
                @Override
                public void onLeftClick() {
                    ((ForgetPinContract.Presenter) getPresenter()).onRemember();
                }

                @Override
                public void onRightClick() {
                    ((ForgetPinContract.Presenter) getPresenter()).onRetry();
                }
            });
        }
        if (!expiredDialog.isShowing()) {
            expiredDialog.show();
        }
    }

    @Override
    public void dismissExpiredDialog() {
        if (expiredDialog != null && expiredDialog.isShowing()) {
            expiredDialog.dismiss();
        }
    }

    @Override
    public void navigateToRemember() {
        ActivityNavigator.resetToVerificationPhone(getActivity());
    }

    @Override
    public void showCountdown(long seconds) {
        // Zero ends the wait and stops ticking; a positive value restarts the display; negative
        // values, such as the -1 sent for a missing state, change nothing.
        if (seconds == 0) {
            // time up
            continueButton.setEnabled(true);
            handler.removeCallbacks(tickRunnable);
        } else if (seconds > 0) {
            this.remainingSeconds = seconds;
            lastTimeView.setText(TimeUtils.formatCountdown(this.remainingSeconds));
            continueButton.setEnabled(false);
            // Each server reply posts one tick a second later, and that tick reschedules itself
            // while time remains.
            handler.postDelayed(tickRunnable, 1000L);
        }
    }
}
