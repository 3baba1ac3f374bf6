/*
 * Fingerprint unlock screen placed over the PIN screen. It shows the user photo, runs a
 * FingerprintPresenter and turns the presenter's results into icon and text changes. Scanning
 * should run only while the fragment is both resumed and visible to the user. syncVerifier is
 * therefore called on resume, on pause and on every visibility change. A successful verify calls
 * the parent's onUnlocked, and the use-PIN button asks the parent to remove this fragment.
 */
package com.bravelia.mobi.module.usercenter.setting.lock.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.VisibilityAwareFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.verify.fragment.VerifyListener;
import com.bravelia.mobi.module.core.verify.fragment.VerifyType;
import com.bravelia.mobi.module.core.verify.presenter.FingerprintPresenter;
import com.bravelia.mobi.module.usercenter.setting.lock.LockFlowListener;

public class FingerprintFragment extends VisibilityAwareFragment implements View.OnClickListener,
        FingerprintPresenter.FingerprintView {

    public static Fragment newInstance() {
        return new FingerprintFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_fingerprint_layout;
    }

    private ImageView userPhoto;
    private ImageView fingerprintIcon;
    private TextView resultText;
    private View usePinButton;
    private FingerprintPresenter fingerprintVerifier;
    /**
     * Tracked by hand in onResume and onPause, because syncVerifier needs lifecycle state and user
     * visibility together, and these arrive through separate callbacks.
     */
    private boolean resumed;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userPhoto = (ImageView) findView(R.id.iv_user_photo);
        fingerprintIcon = (ImageView) findView(R.id.iv_fingerprint_icon);
        usePinButton = findView(R.id.tv_use_pin);
        resultText = (TextView) findView(R.id.tv_result);
        usePinButton.setOnClickListener(this);

        // Runs after the views are found, because resetUi writes to resultText and
        // fingerprintIcon.
        resetUi();

        UserProfile2 user = UserHelper.getCurrentUser();
        if (user != null) {
            // The photo is loaded only when there is a current user; the default icon is passed as
            // the placeholder.
            ImageLoader.loadImage(user.getPostcode(), R.drawable.default_user_icon, userPhoto, true);
        }
        // The presenter is created here, and every syncVerifier call afterwards dereferences it.
        fingerprintVerifier = new FingerprintPresenter(new VerifyListener() {
            @Override
            public void onVerify(String result, VerifyType verifyType) {
                // The parent is checked with instanceof, so under a parent that is not a
                // LockFlowListener a successful verify does nothing.
                if (getParentFragment() instanceof LockFlowListener) {
                    ((LockFlowListener) getParentFragment()).onUnlocked();
                }
            }
        }, this);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Visibility can change before initViews has created the presenter, so the sync is skipped
        // until then.
        if (fingerprintVerifier != null) {
            syncVerifier();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before syncing so that a visible fragment starts scanning when it
        // resumes.
        resumed = true;
        syncVerifier();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        syncVerifier();
    }

    private void syncVerifier() {
        // Both conditions must hold to reset. Example: resumed but on a hidden page (user-visible
        // hint false) goes to stopFingerprint.
        if (resumed && getUserVisibleHint()) {
            fingerprintVerifier.resetFingerprint();
        } else {
            fingerprintVerifier.stopFingerprint();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use_pin: {
                if (getParentFragment() instanceof LockFlowListener) {
                    ((LockFlowListener) getParentFragment()).onUsePin();
                }
                break;
            }
        }
    }

    private void resetUi() {
        resultText.setVisibility(View.GONE);
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint);
    }

    @Override
    public void showFingerprintSuccess() {
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint_complete);
        // The use-PIN button is hidden on success, so after a match the only way forward is the
        // unlock callback.
        usePinButton.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(R.string.global_verify_success);
        // Success text uses grey, while the error and blocked states below use red.
        resultText.setTextColor(getResources().getColor(R.color.commonGray_999999));
    }

    @Override
    public void showFingerprintError() {
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint_input);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(R.string.fingerprint_verify_fail);
        resultText.setTextColor(getResources().getColor(R.color.common_red_text_color));
    }

    @Override
    public void hideFingerprint() {

    }

    @Override
    public void showPin(String message) {
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint_input);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(R.string.fingerprint_verify_blocked);
        resultText.setTextColor(getResources().getColor(R.color.common_red_text_color));
    }

    @Override
    public void clearPin() {
        // Restores the initial state: result text hidden and the default fingerprint icon.
        resetUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // In the normal lifecycle onPause has already stopped scanning, so this is a second stop
        // call; it is guarded because initViews may never have run.
        if (fingerprintVerifier != null) {
            fingerprintVerifier.stopFingerprint();
        }
    }
}
