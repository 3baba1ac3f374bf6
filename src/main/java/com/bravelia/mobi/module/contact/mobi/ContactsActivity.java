/*
 * Host screen for the contacts list. newIntent builds its launch intent, and the base activity's
 * createContentFragment hook returns a ContactsFragment whose arguments are the bundle
 * BundleUtils.copyBundle builds from savedState.
 */
package com.bravelia.mobi.module.contact.mobi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.util.BundleUtils;

public class ContactsActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ContactsActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, ContactsFragment.class.getName(),
                BundleUtils.copyBundle(savedState));
    }
}
