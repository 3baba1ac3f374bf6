/*
 * Hosts the PIN verification screen: the activity builds a VerificationPinFragment, keeps it in
 * the public fragment field and passes its savedState to it as arguments.
 */
package com.bravelia.mobi.module.verification.pin.verificationpin;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BaseFragment;

public class VerificationPinActivity extends BaseActivity {
    public BaseFragment fragment;

    @Override
    protected Fragment createContentFragment() {
        fragment = (BaseFragment) Fragment.instantiate(this, VerificationPinFragment.class.getName(), null);
        fragment.setArguments(savedState);
        return fragment;

    }
}
