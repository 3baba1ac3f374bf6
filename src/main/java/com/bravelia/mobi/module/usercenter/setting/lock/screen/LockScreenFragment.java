/*
 * PIN unlock screen. It binds a KeyBoardLayout to an InputPinViewGroup, and when the circles
 * report a completed PIN, verifyPin sends it through a RemoveRequest. On success it calls the
 * parent's onUnlocked; on error it clears the circles and shows the error. The boolean argument
 * decides whether the tool bar is visible or invisible. Back asks the parent to show fingerprint
 * again, and forgot passcode asks the host activity for the sign-out flow. The request is
 * cancelled on destroy.
 */
package com.bravelia.mobi.module.usercenter.setting.lock.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.RemoveRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.VisibilityAwareFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.usercenter.setting.lock.InputPinViewGroup;
import com.bravelia.mobi.module.usercenter.setting.lock.LockFlowListener;
import com.bravelia.mobi.module.usercenter.setting.lock.OnForgotPasscodeListener;
import com.bravelia.mobi.view.keyboard.KeyBoardLayout;
import com.bravelia.mobi.widget.CstPinInputCircleLayout;

public class LockScreenFragment extends VisibilityAwareFragment {

    private ImageView userIcon;
    private RemoveRequest verifyPresenter;
    private InputPinViewGroup pinInput;
    private ViewGroup toolBarLayout;

    /**
     * LockMainFragment passes whether fingerprint unlock is available, and initViews reads the
     * same "extra_key_data" key as hasFingerPrint.
     */
    public static Fragment newInstance(boolean showToolBar) {
        Fragment fragment = new LockScreenFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_key_data", showToolBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_screen_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        verifyPresenter = new RemoveRequest();
        userIcon = (ImageView) findView(R.id.iv_user_icon);
        toolBarLayout = (ViewGroup) findView(R.id.ll_tool_bar_layout);
        // The fragment itself is passed as the click listener, and onClick below handles both this
        // button and forgot passcode.
        findView(R.id.tv_back).setOnClickListener(this);
        findView(R.id.tv_forgot_passcode).setOnClickListener(this);
        pinInput = (InputPinViewGroup) findView(R.id.cst_input_layout);

        // All keyboard binding, photo loading and the completion listener sit inside this check.
        // Without arguments the keyboard is not bound and no PIN reaches verifyPin.
        if (arguments != null) {

            boolean hasFingerPrint = arguments.getBoolean("extra_key_data");
            if (hasFingerPrint) {
                toolBarLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the tool bar's space in the layout, unlike GONE, so the rest of
                // the screen keeps its position.
                toolBarLayout.setVisibility(View.INVISIBLE);
            }

            UserProfile2 user = UserHelper.getCurrentUser();
            if (user != null) {
                ImageLoader.loadImage(user.getPostcode(), R.drawable.default_user_icon, userIcon, true);
            }

            KeyBoardLayout keyboardLayout = (KeyBoardLayout) findView(R.id.keyboard_layout);
            // pinInput takes key actions and text input from the keyboard and reports itself
            // active until it is detached.
            keyboardLayout.bindInput(pinInput);
            keyboardLayout.setKeyClearText(LocalizationManager.getInstance().getString(
                    R.string.keyboard_button_clear));
            keyboardLayout.setKeyBoardType(5);
            keyboardLayout.setupKeys();

            pinInput.setOnCompletedListeners(new CstPinInputCircleLayout.PinCompletedListener() {
                @Override
                public void onCompleted(String pin) {
                    verifyPin(pin);
                }
            });
        }
    }

    /**
     * reset runs before each request and release runs in both callbacks, so the two always pair
     * around one verification.
     */
    public void verifyPin(String pass) {
        reset();
        // The entered PIN is sent as the request's value.
        RemoveRequest.RemoveParams removeParams = RemoveRequest.RemoveParams.withValue(pass);
        verifyPresenter.execute(removeParams, new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                release();
                if (getParentFragment() instanceof LockFlowListener) {
                    ((LockFlowListener) getParentFragment()).onUnlocked();
                }
            }

            @Override
            public void onError(int code, String message) {
                release();
                // After a failed check the circles are emptied, so the next PIN is typed from the
                // start.
                pinInput.clearAll();
                showError(code, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                // Back goes to the parent fragment, which adds a new fingerprint screen above this
                // one.
                if (getParentFragment() instanceof LockFlowListener) {
                    ((LockFlowListener) getParentFragment()).onShowFingerprint();
                }
                break;
            }
            case R.id.tv_forgot_passcode: {
                // Forgot passcode goes to the activity rather than the parent fragment; in
                // LockActivity this opens the sign-out confirmation.
                if (getActivity() instanceof OnForgotPasscodeListener) {
                    ((OnForgotPasscodeListener) getActivity()).showTransferFragment();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // verifyPresenter is created in initViews, so it is null if the views were never set up.
        if (verifyPresenter != null) {
            verifyPresenter.cancel();
        }
    }
}
