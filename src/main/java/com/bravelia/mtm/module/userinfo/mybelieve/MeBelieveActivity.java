/*
 * Hosts the user list screen: createIntent returns an explicit Intent for this activity, and
 * createContentFragment supplies a new MeBelieveFragment as its content.
 */
package com.bravelia.mtm.module.userinfo.mybelieve;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * The me believe activity
 *
 */

public class MeBelieveActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MeBelieveActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return MeBelieveFragment.newInstance();
    }

}
