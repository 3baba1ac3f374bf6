/*
 * Gives other screens an intent that opens this activity, and supplies its content through
 * BaseActivity's createContentFragment hook.
 */
package com.bravelia.mobi.module.usercenter.feedback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Hosts HelpFeedbackFragment as its only content, created with no arguments.
 */
public class HelpFeedbackActivity extends BaseActivity {

    /**
     * The intent sets no extras or flags, so every caller opens the same screen with no input.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HelpFeedbackActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return HelpFeedbackFragment.newInstance();
    }
}
