/*
 * Activity whose only content is the fragment returned by SegwitAddressFragment.loadInitialPage();
 * newIntent builds the plain intent that starts it, with no extras.
 */
package com.bravelia.mobi.module.segwitaddress;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Hosts the segwit address web page.
 */
public class SegwitAddressActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SegwitAddressActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return SegwitAddressFragment.loadInitialPage();
    }
}
