/*
 * Thin host screen whose content is a new UserInfoFragment from createContentFragment; newIntent
 * builds an explicit intent for it with no extras.
 */
package com.bravelia.mtm.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class UserInfoActivity extends BaseActivity {

    @Override
    protected Fragment createContentFragment() {
        return UserInfoFragment.newInstance();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }
}
