/*
 * Hosts the profile screen: newIntent builds its launch intent, and createContentFragment supplies
 * a ProfileFragment as the content, instantiated by class name without arguments.
 */
package com.bravelia.mobi.module.usercenter.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class ProfileActivity extends BaseActivity {

    public static Intent newIntent(Context c) {
        return new Intent(c, ProfileActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, ProfileFragment.class.getName(), null);
    }
}
