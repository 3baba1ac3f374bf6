package com.bravelia.mobi.module.welcome;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.notice.NoticeFragment;

/**
 * The launcher. Shows the splash notice, which then opens the login or the main screen; the lock
 * screen follows from LockManager once the main screen starts.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected Fragment createContentFragment() {
        return NoticeFragment.newInstance();
    }
}
