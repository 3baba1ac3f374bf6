/*
 * Hosts ChooseContactFragment and passes the showAddButton flag on to it.
 */
package com.bravelia.mobi.module.contact.mobi.addcontacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Activity that lets the user pick a contact from the phone's contact book.
 */

public class MePhoneContactActivity extends BaseActivity {
    public static Intent createIntent(Context context, boolean showAddButton) {
        Intent intent = new Intent(context, MePhoneContactActivity.class);
        intent.putExtra("extra_key_data", showAddButton);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Reads the flag under the same key that createIntent writes and hands it to newInstance,
        // which stores it again as a fragment argument.
        return ChooseContactFragment.newInstance(savedState.getBoolean("extra_key_data"));
    }
}
