/*
 * Hosts the currency page by adding a CurrencyFragment, tagged "MbbCurrencyFragment", into the
 * base activity's content layout, passing along the currency id read under "extra_key_data".
 */
package com.bravelia.mbb.module.currency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.gyf.barlibrary.ImmersionBar;

/**
 * bft coin detail page
 *
 */
public class MbbCurrencyActivity extends BaseActivity {


    public static Intent createIntent(Context context) {
        // Without an explicit id the page opens for "btc".
        return createIntent(context, "btc");
    }

    public static Intent createIntent(Context context, String data) {
        Intent intent = new Intent(context, MbbCurrencyActivity.class);
        intent.putExtra("extra_key_data", data);
        return intent;
    }

    @Override
    protected void setupStatusBar(ImmersionBar immersionBar) {
        super.setupStatusBar(immersionBar);

        if (immersionBar != null) {
            immersionBar.statusBarColor(R.color.mbb_app_status_bar_color);
        }
    }

    @Override
    protected Fragment createContentFragment() {
        // No content fragment is supplied here; onCreate adds the fragment itself.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        Fragment fragment = fragmentManager.findFragmentByTag("MbbCurrencyFragment");
        // On recreation the fragment manager already holds the tagged fragment, so a second copy
        // is not added.
        if (fragment == null) {

            // Reads from the inherited savedState field rather than the onCreate parameter; a
            // missing key gives an empty id.
            String data = this.savedState.getString("extra_key_data", "");

            fragmentManager.beginTransaction()
                    .replace(getContentLayout().getId(),
                            CurrencyFragment.newInstance(data), "MbbCurrencyFragment")
                    .commit();
        }
    }
}
