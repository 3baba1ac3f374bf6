/*
 * Hosts CountryListFragment as its only content, created without arguments.
 */
package com.bravelia.mobi.module.selectcountry;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class SelectCountryActivity extends BaseActivity {
    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, CountryListFragment.class.getName(), null);
    }
}
