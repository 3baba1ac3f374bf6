/*
 * Base host for a verify pager. It puts a fingerprint page first when pay fingerprint is enabled,
 * and always adds a PIN page after it. The use-PIN action moves to the next page through onRetry,
 * and a finish request from any page goes back.
 */
package com.bravelia.mobi.module.core.verify.host;

import android.os.Bundle;

import com.bravelia.mobi.module.core.fingerprint.FingerprintManager;
import com.bravelia.mobi.module.core.verify.callback.RetryCallback;
import com.bravelia.mobi.module.core.verify.fragment.VerifyPagerFragment;
import com.bravelia.mobi.module.core.verify.input.FingerprintVerifyFragment;
import com.bravelia.mobi.module.core.verify.input.PinVerifyFragment;

public abstract class AbstractVerifyHostFragment extends VerifyPagerFragment implements RetryCallback {

    private FingerprintManager lockManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockManager = FingerprintManager.getInstance();

        if (lockManager.isPayEnabled()) {
            addFragment(FingerprintVerifyFragment.class);
        }
        addFragment(PinVerifyFragment.class);
    }

    @Override
    public void onFinish() {
        goBack();
    }

    @Override
    public void onRetry() {
        showNextPage();
    }
}
