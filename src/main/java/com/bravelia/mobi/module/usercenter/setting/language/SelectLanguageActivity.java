/*
 * Hosts the language list fragment, which is created without arguments and also stored in the
 * public fragment field.
 */
package com.bravelia.mobi.module.usercenter.setting.language;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BaseFragment;

public class SelectLanguageActivity extends BaseActivity {

    public BaseFragment fragment;

    @Override
    protected Fragment createContentFragment() {
        fragment = (BaseFragment) Fragment.instantiate(this, LanguageListFragment.class.getName(), null);
        return fragment;
    }
}
