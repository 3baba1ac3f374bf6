/*
 * Hosts the personal information screen: newIntent builds the launch intent, and
 * createContentFragment supplies a PersonalInformationFragment as the content, instantiated by
 * class name with no arguments.
 */
package com.bravelia.mobi.module.usercenter.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class PersonalInformationActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, PersonalInformationActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, PersonalInformationFragment.class.getName(), null);
    }
}
