/*
 * Starts a single-page screen whose content is BlackListFragment, with the profile passed along in
 * the intent.
 */
package com.bravelia.mobi.module.debitcard.blacklist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.util.BundleUtils;

/**
 * Tells a user whose profile is on the card issuer's block list that cards are not available.
 */
public class BlackListActivity extends BaseActivity {

    public static Intent createIntent(Context context, ProfileDetail detail) {
        Intent intent = new Intent(context, BlackListActivity.class);
        // ProfileDetail must be Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("extra_key_kyc_data", detail);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The fragment's arguments come from BundleUtils.copyBundle applied to savedState.
        return Fragment.instantiate(this, BlackListFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
