/*
 * Hosts AddContactFragment as its content; createIntent builds a plain explicit intent with no
 * extras because the fragment takes no arguments.
 */
package com.bravelia.mobi.module.contact.mobi.addcontacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class AddContactsActivity extends BaseActivity {
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AddContactsActivity.class);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return AddContactFragment.newInstance();
    }
}
