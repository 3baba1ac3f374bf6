/*
 * Opens the market ad screen. createIntent puts a boolean side flag into the Intent under a single
 * extra key, and the base activity calls createContentFragment to get the fragment it shows.
 */
package com.bravelia.mtm.module.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class MtmMainActivity extends BaseActivity {

    private static final String EXTRA_KEY_AD_SIDE = "extra_key_data";

    public static Intent createIntent(Context context) {
        // Called without a flag, the intent carries false.
        return createIntent(context, false);
    }

    public static Intent createIntent(Context context, boolean isBuySide) {
        Intent intent = new Intent(context, MtmMainActivity.class);
        intent.putExtra(EXTRA_KEY_AD_SIDE, isBuySide);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // When savedState is null, no fragment is returned. Otherwise, the flag stored under the
        // key that createIntent writes selects how MainFragment is created.
        return savedState == null
                ? null
                : MainFragment.newInstance(savedState.getBoolean(EXTRA_KEY_AD_SIDE));
    }
}
