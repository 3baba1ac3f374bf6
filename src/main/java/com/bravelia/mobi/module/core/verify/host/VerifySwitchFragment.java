/*
 * Verify host in which only the first page gets the close icon. The pages are fingerprint then PIN
 * when pay fingerprint is enabled, otherwise PIN alone. Use-PIN moves to the next page, and a
 * successful verify closes the host.
 */
package com.bravelia.mobi.module.core.verify.host;

import android.os.Bundle;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.fingerprint.FingerprintManager;
import com.bravelia.mobi.module.core.verify.callback.RetryCallback;
import com.bravelia.mobi.module.core.verify.fragment.BaseVerifyFragment;
import com.bravelia.mobi.module.core.verify.fragment.VerifyType;
import com.bravelia.mobi.module.core.verify.input.FingerprintVerifyFragment;
import com.bravelia.mobi.module.core.verify.input.PinVerifyFragment;

public class VerifySwitchFragment extends BaseVerifyFragment implements RetryCallback {

    private FingerprintManager lockManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockManager = FingerprintManager.getInstance();

        Bundle args = new Bundle();
        args.putInt("extra_key_navigation_icon", R.drawable.icon_normal_gray_close);
        if (lockManager.isPayEnabled()) {
            addFragment(FingerprintVerifyFragment.class, args);
            // In the fingerprint case the PIN page gets no arguments, so it falls back to its
            // default back icon.
            addFragment(PinVerifyFragment.class);
        } else {
            addFragment(PinVerifyFragment.class, args);
        }
    }

    @Override
    public void onVerify(String extras, VerifyType verifyType) {
        super.onVerify(extras, verifyType);

        close();
    }

    @Override
    public void onFinish() {
        // On the PIN page after fingerprint, back returns to the fingerprint page. On the first
        // page there is nowhere to go back to, so the host closes.
        if (canGoBack()) {
            goBack();
        } else {
            close();
        }
    }

    @Override
    public void onRetry() {
        showNextPage();
    }
}
