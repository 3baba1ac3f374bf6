/*
 * Second forgotten-PIN step: an activity whose content is a ForgetPinWaitFragment created with no
 * arguments.
 */
package com.bravelia.mobi.module.verification.forgetprocess;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class ForgetPinTimerActivity extends BaseActivity {

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, ForgetPinWaitFragment.class.getName(), null);
    }
}
