/*
 * Hosts the registration slide flow: the activity shows a RegisterInfoFragment as its content and
 * turns on keyboard handling in the status bar manager.
 */
package com.bravelia.mobi.module.slide;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.gyf.barlibrary.ImmersionBar;

public class RegisterInfoActivity extends BaseActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterInfoActivity.class);
    }

    @Override
    protected void setupStatusBar(ImmersionBar statusBarManager) {
        super.setupStatusBar(statusBarManager);
        // This runs after the base setup and adds ImmersionBar's soft-keyboard handling on top of
        // whatever bar styling the base class applied.
        statusBarManager.keyboardEnable(true);
    }

    @Override
    protected Fragment createContentFragment() {
        return RegisterInfoFragment.newInstance();
    }
}
