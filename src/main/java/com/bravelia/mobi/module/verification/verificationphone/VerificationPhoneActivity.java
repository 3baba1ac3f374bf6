/*
 * Hosts phone verification by creating a VerificationPhoneFragment, with no arguments, as the
 * content fragment.
 */
package com.bravelia.mobi.module.verification.verificationphone;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class VerificationPhoneActivity extends BaseActivity {
    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, VerificationPhoneFragment.class.getName(), null);
    }
}
