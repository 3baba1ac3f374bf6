/*
 * Builds the intent for the send result screen and hosts SendResultFragment, whose arguments are a
 * copy of savedState, from which the fragment reads the mode and mobi extras set here.
 */
package com.bravelia.mobi.module.transaction.send.result;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.util.BundleUtils;

/**
 * The last step of a send: tells how the money went out and closes the send flow.
 */
public class SendResultActivity extends BaseActivity {

    /**
     * The mode goes in as a Serializable extra and is cast back in the fragment; a null mobi later
     * shows as an empty string.
     */
    public static Intent createIntent(Context context, @NonNull SendMode mode, String mobi) {
        Intent intent = new Intent(context, SendResultActivity.class);
        intent.putExtra(SendResultFragment.EXTRA_KEY_MODE, mode);
        intent.putExtra(SendResultFragment.EXTRA_KEY_MOBI, mobi);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, SendResultFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
