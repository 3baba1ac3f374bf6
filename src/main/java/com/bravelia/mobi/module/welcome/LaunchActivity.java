/*
 * Starts loading the country list and supplies no content fragment at first. When the load
 * answers, with a list or with an error, NoticeFragment is shown either way, so a failed load does
 * not stop the launch.
 */
package com.bravelia.mobi.module.welcome;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.UserProfileListRequest;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.notice.NoticeFragment;

import java.util.List;

/**
 * The launcher. Loads the country list that the phone screens read (the stored one, or the
 * server's on a first start), then shows the splash notice, which opens the login or the main
 * screen; the lock screen follows from LockManager once the main screen starts.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected Fragment createContentFragment() {
        // The loaded list itself is not used here; only the end of loading matters for showing the
        // notice.
        new UserProfileListRequest().loadList(UserProfileListRequest.create(false), new UseCase.Callback<List<UserProfile>>() {
            @Override
            public void onSuccess(List<UserProfile> countries) {
                showFragment(NoticeFragment.newInstance());
            }

            @Override
            public void onError(int code, String msg) {
                showFragment(NoticeFragment.newInstance());
            }
        });
        return null;
    }
}
