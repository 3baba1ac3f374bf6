/*
 * Activity whose only content is LockSettingsFragment, the auto-lock option list; newIntent adds
 * no extras.
 */
package com.bravelia.mobi.module.usercenter.setting.lock;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class LockConfigActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LockConfigActivity.class);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return LockSettingsFragment.newInstance();
    }
}
