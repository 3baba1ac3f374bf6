/*
 * Hosts the profile name editing screen. BaseActivity takes its content from
 * createContentFragment, which returns a new EditProfileNameFragment.
 */
package com.bravelia.mobi.module.usercenter.profile.eidtname;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Mobi Me - edit name activity class.
 */
public class EditProfileNameActivity extends BaseActivity {

    /**
     * Plain intent with no extras for starting this screen.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, EditProfileNameActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return EditProfileNameFragment.newInstance();
    }
}
