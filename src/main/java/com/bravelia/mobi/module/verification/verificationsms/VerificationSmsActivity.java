/*
 * Hosts the SMS verification screen: createContentFragment builds a VerificationSmsFragment with
 * no arguments and keeps it in the public verificationFragment field.
 */
package com.bravelia.mobi.module.verification.verificationsms;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BaseFragment;

public class VerificationSmsActivity extends BaseActivity {
    public BaseFragment verificationFragment;

    @Override
    protected Fragment createContentFragment() {
        verificationFragment = (BaseFragment) Fragment.instantiate(this, VerificationSmsFragment.class.getName(),
                null);
        return verificationFragment;
    }
}
