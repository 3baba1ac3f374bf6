/*
 * Opening step of the forgotten-PIN flow: an activity whose content is a ForgetPinReadyFragment,
 * which it keeps in the public captionFragment field.
 */
package com.bravelia.mobi.module.verification.forgetprocess;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BaseFragment;

public class ForgetPinCaptionActivity extends BaseActivity {
    public BaseFragment captionFragment;

    @Override
    protected Fragment createContentFragment() {
        // Created with no arguments; the cast holds because ForgetPinReadyFragment extends
        // BaseFragment.
        captionFragment = (BaseFragment) Fragment.instantiate(this,
                ForgetPinReadyFragment.class.getName(), null);
        return captionFragment;
    }
}
