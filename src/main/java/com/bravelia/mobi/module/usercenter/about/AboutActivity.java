/*
 * Screen that hosts AboutFragment; callers get its launch intent from createIntent.
 */
package com.bravelia.mobi.module.usercenter.about;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class AboutActivity extends BaseActivity {

    /**
     * Carries no extras, since AboutFragment reads no arguments.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return AboutFragment.newInstance();
    }
}
