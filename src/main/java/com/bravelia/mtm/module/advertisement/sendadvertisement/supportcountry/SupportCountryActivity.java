/*
 * Opens the country list. createIntent copies the strings into an ArrayList, the form
 * putStringArrayListExtra needs. createContentFragment passes savedState unchanged as
 * CountryListFragment's arguments, and the fragment reads "extra_key_data" from them.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.supportcountry;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SupportCountryActivity extends BaseActivity
{
    public static Intent createIntent(Context context, List<String> countryItems)
    {
        Intent intent = new Intent(context, SupportCountryActivity.class);
        intent.putStringArrayListExtra("extra_key_data", new ArrayList<>(countryItems));
        return intent;
    }

    @Override protected Fragment createContentFragment()
    {
        return Fragment.instantiate(this, CountryListFragment.class.getName(), savedState);
    }
}
