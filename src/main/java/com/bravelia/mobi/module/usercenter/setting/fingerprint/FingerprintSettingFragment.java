/*
 * Shows the fingerprint step of a verify flow and shows the scan result on its icon and result
 * text. A FingerprintPresenter is made only when the parent fragment implements VerifyListener.
 * updateVerifyState starts or stops scanning whenever the fragment resumes, pauses or changes
 * visibility, so scanning runs only while the page is both resumed and visible to the user. The
 * presenter reports back through showFingerprintSuccess, showFingerprintError and showPin, and the
 * back icon hands control to a parent that implements FingerprintView.
 */
package com.bravelia.mobi.module.usercenter.setting.fingerprint;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.VisibilityAwareFragment;
import com.bravelia.mobi.module.core.verify.fragment.VerifyListener;
import com.bravelia.mobi.module.core.verify.fragment.VerifyMarker;
import com.bravelia.mobi.module.core.verify.presenter.FingerprintPresenter;

public class FingerprintSettingFragment extends VisibilityAwareFragment implements
        View.OnClickListener, VerifyMarker, FingerprintPresenter.FingerprintView {

    private FingerprintPresenter verifyPresenter;

    private ImageView backIcon;
    private ImageView fingerprintIcon;
    private TextView resultText;

    /**
     * Set in onResume and cleared in onPause; updateVerifyState needs it together with
     * getUserVisibleHint.
     */
    private boolean resumed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_fingerprint_setting_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backIcon = (ImageView) findView(R.id.iv_back);
        fingerprintIcon = (ImageView) findView(R.id.iv_fingerprint_icon);
        resultText = (TextView) findView(R.id.tv_result);
        backIcon.setOnClickListener(this);

        // Reset before the presenter exists, so the page starts with the plain icon and no result
        // text.
        showInitialState();

        if (getParentFragment() instanceof VerifyListener) {
            verifyPresenter = new FingerprintPresenter((VerifyListener) getParentFragment(),
                    this);
        }
    }

    private void showInitialState() {
        resultText.setVisibility(View.GONE);
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint);
    }

    /**
     * A cleared PIN puts this page back to its first icon, with the result hidden.
     */
    @Override
    public void clearPin() {
        showInitialState();
    }

    @Override
    public void hideFingerprint() {
        // do nothing
    }

    /**
     * Guarded because verifyPresenter stays null when the parent is not a VerifyListener.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (verifyPresenter != null) {
            updateVerifyState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVerifyState();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVerifyState();
    }

    /**
     * Calls resetFingerprint when the page is resumed and visible and stopFingerprint otherwise;
     * for example, onPause always ends in stopFingerprint because resumed is then false.
     */
    private void updateVerifyState() {
        if (resumed && getUserVisibleHint()) {
            verifyPresenter.resetFingerprint();
        } else {
            verifyPresenter.stopFingerprint();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back goes to the parent's onFinish; with any other parent, the click does
                // nothing.
                if (getParentFragment() instanceof FingerprintView) {
                    ((FingerprintView) getParentFragment()).onFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showFingerprintSuccess() {
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint_complete);
        // The back icon is hidden after success, while the error and showPin paths leave it as it
        // is.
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

    /**
     * Shows the given text in red with the input icon, the same look as an error.
     */
    @Override
    public void showPin(String value) {
        fingerprintIcon.setImageResource(R.drawable.icon_fingerprint_input);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(value);
        resultText.setTextColor(getResources().getColor(R.color.common_red_text_color));
    }

    /**
     * Stops scanning on destroy too, guarded for the case where no presenter was made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (verifyPresenter != null) {
            verifyPresenter.stopFingerprint();
        }
    }
}
