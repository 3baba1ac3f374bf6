/*
 * Drives the PIN entry screen. Key presses from the custom keyboard edit the circle input, and a
 * completed PIN goes to the presenter's verifyPin. The presenter answers through the PinView
 * callbacks here, which save login data, refresh the contacts cache, bind the phone, open the main
 * screen, or route errors to the token handler, the expired-reset dialog or the shared error
 * display. Every presenter call casts getPresenter() to PinPresenter. The static Constants.isBeta
 * flag is both read and set here.
 */
package com.bravelia.mobi.module.verification.pin.verificationpin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.MessageNavigator;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.Constants;
import com.bravelia.mobi.common.StatEvent;
import com.bravelia.mobi.common.StatTracker;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.CstKeyBoardLayout;
import com.bravelia.mobi.widget.CstPinInputCircleLayout;
import com.bravelia.mobi.widget.PopupDialog;

public class VerificationPinFragment extends BasePresenterFragment implements VerificationPinContract.PinView {

    private CstPinInputCircleLayout pinInputLayout;
    private CstKeyBoardLayout keyboardLayout;
    private Button forgotPinButton;
    private RelativeLayout backLayout;
    /**
     * Built the first time showExpiredDialog runs and reused after that. It stays null until then,
     * and hideRestartDialog allows for that.
     */
    private PopupDialog restartDialog;

    @Override
    protected Presenter createPresenter() {
        return createPinPresenter();
    }

    /**
     * createPresenter returns whatever this builds. The casts in submitPin, onClick, onPinVerified
     * and the dialog listener rely on it implementing PinPresenter.
     */
    protected VerificationPinContract.PinPresenter createPinPresenter() {
        return new VerificationPinPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verification_pin_fragment_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        forgotPinButton = (Button) findView(R.id.verificabtn_forgot_pin);
        backLayout = (RelativeLayout) findView(R.id.verificaitonpin_back);
        pinInputLayout = (CstPinInputCircleLayout) findView(R.id.cst_input_layout);
        keyboardLayout = (CstKeyBoardLayout) findView(R.id.cst_keyboard_layout);
        forgotPinButton.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        forgotPinButton.setOnClickListener(this);

        // Overrides the visibility set above. While isBeta is true, which onLogoutAndExit leaves
        // it as, the forgot button keeps its space but is hidden and takes no taps.
        if (Constants.isBeta) {
            forgotPinButton.setVisibility(View.INVISIBLE);
        } else {
            forgotPinButton.setVisibility(View.VISIBLE);
        }

        keyboardLayout.setOnKeyBoardClickListener(new CstKeyBoardLayout.KeyBoardClickListener() {
            @Override
            public void onKeyInput(String number, boolean isDelete) {
                // A null number is ignored. A delete key removes the last digit, an empty string
                // clears the whole PIN, and any other value is added as the next digit, so keys 1,
                // 2, delete leave just 1.
                if (number != null) {
                    if (isDelete) {
                        pinInputLayout.deleteLast();
                    } else {
                        if (number.equals("")) {
                            pinInputLayout.clearAll();
                        } else {
                            pinInputLayout.setCircleTxt(number);
                        }
                    }
                }
            }
        });
        // The finished code goes straight to submitPin with no local check.
        pinInputLayout.setOnCompletedListeners(new CstPinInputCircleLayout.PinCompletedListener() {
            @Override
            public void onCompleted(String pinCode) {
                submitPin(pinCode);
            }
        });
    }

    public void submitPin(String code) {
        ((VerificationPinContract.PinPresenter) getPresenter()).verifyPin(code);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verificabtn_forgot_pin) {
            AnalyticsTracker.getInstance().trackSelect("Login",
                    getString(R.string.google_analytic_button_press), "C007");
            ((VerificationPinContract.PinPresenter) getPresenter()).forgotPin();
        } else if (v.getId() == R.id.verificaitonpin_back) {
            activity.finish();
        }
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPinVerified(ContactInfo2 info) {
        // The login info is saved and the contacts cache refresh is started before the branch, so
        // both happen whether or not a phone bind follows.
        PrefsStore.saveLoginInfo(info);
        Intent intent = new Intent(getActivity(), RefreshCacheService.class);
        intent.setAction("com.bravelia.mobi.action.refresh.mobi.contacts.cache");
        getActivity().startService(intent);

        // With a phone number, login finishes only after bindPhone succeeds and calls
        // onResetSuccess, and the stored security key is sent as the bind code. Without a phone
        // number, the same finishing steps run here directly.
        if (!TextUtils.isEmpty(info.getPhone())) {
            ((VerificationPinContract.PinPresenter) getPresenter()).bindPhone(PrefsStore.getSecurityKey(), info);
        } else {
            StatTracker.trackEvent(getActivity(), StatEvent.LOGIN);
            PrefsStore.setLoggedIn(true);
            // one minute in the past
            PrefsStore.setFirstRetranDate(System.currentTimeMillis() - 60000L);
            ActivityNavigator.openMainActivity(getActivity());
            activity.finish();
        }
    }

    /**
     * Runs the same steps as the no-phone path of onPinVerified. It stores a first retran date
     * 60000 ms back, so a current time T gives T - 60000.
     */
    @Override
    public void onResetSuccess() {
        StatTracker.trackEvent(getActivity(), StatEvent.LOGIN);
        PrefsStore.setLoggedIn(true);
        // one minute in the past
        PrefsStore.setFirstRetranDate(System.currentTimeMillis() - 60000L);
        ActivityNavigator.openMainActivity(getActivity());
        activity.finish();
    }

    @Override
    public void dispatchEvent(int tag, String msg) {
        // invalid access token
        if (-10203 == tag) {
            MessageNavigator.navigate(getContext());
        } else {
            // Every tag except the token one empties the PIN input, so the user types the PIN
            // again after the dialog or error.
            pinInputLayout.clearAll();
            // PIN reset has expired
            if (tag == -11019) {
                showExpiredDialog();
            } else {
                super.showError(tag, msg);
            }
        }
    }

    @Override
    public void onLogoutAndExit() {
        // Sets isBeta, which initViews reads to hide the forgot button the next time this screen
        // is built. It then opens the forget-PIN caption screen and closes this activity.
        Constants.isBeta = true;
        ActivityNavigator.openForgetPinCaption(getActivity());
        getActivity().finish();
    }

    public void showExpiredDialog() {
        if (restartDialog == null) {
            restartDialog = new PopupDialog(getContext(), 4);
            restartDialog.message = getResources().getString(R.string.reset_pin_view_alert_expired);
            restartDialog.leftText = getResources().getString(R.string.popup_button_cancel);
            restartDialog.rightText = getResources().getString(R.string.reset_pin_view_button_restart);
            restartDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((VerificationPinContract.PinPresenter) getPresenter()).restartPin();
                }

                @Override
                public void onRightClick() {
                    ((VerificationPinContract.PinPresenter) getPresenter()).cancelRestart();
                }
            });
        }
        // Keeps the reused dialog from being shown a second time when another expiry error arrives
        // while it is open.
        if (!restartDialog.isShowing()) {
            restartDialog.show();
        }
    }

    @Override
    public void hideRestartDialog() {
        // Does nothing if the dialog was never built or is already closed. The presenter calls
        // this from destroy as well as from both dialog choices.
        if (restartDialog != null && restartDialog.isShowing()) {
            restartDialog.dismiss();
        }
    }

    @Override
    public void openForgotPinFlow() {
        ActivityNavigator.openForgetPinTimer(getActivity());
    }

    @Override
    public void openLockScreen() {
        ActivityNavigator.resetToVerificationPhone(getActivity());
    }
}
