/*
 * Hosts the Mobi ID editing screen. BaseActivity takes its content from createContentFragment,
 * which returns a new EditMobiIDFragment.
 */
package com.bravelia.mobi.module.usercenter.profile.eidmobiid;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Mobi ID - edit activity class.
 */
public class EditMobiIDActivity extends BaseActivity {

    /**
     * Builds a plain intent with no extras, for callers to start themselves.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EditMobiIDActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return EditMobiIDFragment.newInstance();
    }
}
