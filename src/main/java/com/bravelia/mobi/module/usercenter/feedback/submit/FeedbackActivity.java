/*
 * Fills the screen with a fresh FeedbackFragment; it defines no createIntent, so callers start it
 * by class and pass nothing the fragment reads.
 */
package com.bravelia.mobi.module.usercenter.feedback.submit;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Hosts FeedbackFragment, the feedback form, as its only content; started with a plain intent.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected Fragment createContentFragment() {
        return FeedbackFragment.newInstance();
    }
}
