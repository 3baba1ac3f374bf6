/*
 * Fingerprint prompt page hosted inside a parent verify fragment. When the parent is a
 * VerifyListener, initViews builds a FingerprintPresenter that reports back through the show
 * methods here. Scanning runs only while the page is both resumed and visible to the user, and it
 * is re-evaluated on every change of either. Back and use-PIN taps are handed to the parent's
 * FinishCallback and RetryCallback.
 */
package com.bravelia.mobi.module.core.verify.input;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.VisibilityAwareFragment;
import com.bravelia.mobi.module.core.verify.callback.FinishCallback;
import com.bravelia.mobi.module.core.verify.callback.RetryCallback;
import com.bravelia.mobi.module.core.verify.fragment.VerifyListener;
import com.bravelia.mobi.module.core.verify.fragment.VerifyMarker;
import com.bravelia.mobi.module.core.verify.presenter.FingerprintPresenter;

public class FingerprintVerifyFragment extends VisibilityAwareFragment implements View.OnClickListener, VerifyMarker, FingerprintPresenter.FingerprintView {
    private FingerprintPresenter presenter;

    private ImageView backIcon;
    private ImageView fingerprintIcon;
    private View usePinView;
    private TextView resultText;

    /**
     * Set in onResume and cleared in onPause, because the visibility hint alone does not tell
     * whether the fragment is in the foreground.
     */
    private boolean resumed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_fingerprint_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findView(R.id.iv_back);
        fingerprintIcon = (ImageView) findView(R.id.iv_fingerprint_icon);
        usePinView = findView(R.id.tv_use_pin);
        resultText = (TextView) findView(R.id.tv_result);


        backIcon.setOnClickListener(this);
        usePinView.setOnClickListener(this);

        // Defaults to the passcode back arrow unless the host passes an icon under
        // "extra_key_navigation_icon", as VerifySwitchFragment does for its first page.
        int backIconId = R.drawable.icon_back_confirm_passcode;
        if (arguments != null && arguments.containsKey("extra_key_navigation_icon")) {
            backIconId = arguments.getInt("extra_key_navigation_icon", 0);
        }

        backIcon.setImageResource(backIconId);

        resetFingerprintIcon();

        // Without a VerifyListener parent, no presenter is created.
        if (getParentFragment() instanceof VerifyListener) {
            presenter = new FingerprintPresenter((VerifyListener) getParentFragment(), this);
        }
    }

    /**
     * Returns the page to its idle look: the plain fingerprint icon and no result text.
     */
    private void resetFingerprintIcon() {
        resultText.setVisibility(View.GONE);
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint);
    }

    @Override
    public void clearPin() {
        resetFingerprintIcon();
    }

    @Override
    public void hideFingerprint() {
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Skipped when no presenter was created.
        if (presenter != null) {
            updateListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        updateListening();
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
        updateListening();
    }

    private void updateListening() {
        // Both conditions must hold. For example, a resumed page whose user-visible hint is false
        // has its scan stopped, and scanning restarts through resetFingerprint only once it is
        // both resumed and visible.
        if (resumed && getUserVisibleHint()) {
            presenter.resetFingerprint();
        } else {
            presenter.stopFingerprint();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back tap asks the parent to finish. The use-PIN tap asks it for the next
                // page, which the hosts above use to move from fingerprint to PIN.
                if (getParentFragment() instanceof FinishCallback) {
                    ((FinishCallback) getParentFragment()).onFinish();
                }
                break;
            case R.id.tv_use_pin:
                if (getParentFragment() instanceof RetryCallback) {
                    ((RetryCallback) getParentFragment()).onRetry();
                }
                break;
        }
    }

    @Override
    public void showFingerprintSuccess() {
        // On success the use-PIN link and back icon are hidden, and a gray success message appears
        // under the completed icon.
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint_complete);
        usePinView.setVisibility(View.GONE);
        backIcon.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(R.string.global_verify_success);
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
    public void showPin(String minutes) {
        // Shows the blocked message in red with the input icon, styled like the failure state.
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint_input);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(R.string.fingerprint_verify_blocked);
        resultText.setTextColor(getResources().getColor(R.color.common_red_text_color));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops scanning once more on destroy when a presenter exists.
        if (presenter != null) {
            presenter.stopFingerprint();
        }
    }
}
