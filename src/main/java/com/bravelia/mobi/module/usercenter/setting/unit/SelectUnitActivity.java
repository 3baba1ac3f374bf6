/*
 * Hosts the unit picker screen: an activity whose content is a SelectUnitFragment for one
 * currency.
 */
package com.bravelia.mobi.module.usercenter.setting.unit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class SelectUnitActivity extends BaseActivity {

    /**
     * Builds the launch intent, storing the title and currency code under the same keys the
     * fragment reads from its arguments.
     */
    public static Intent newIntent(Context context, String title, String currencyCode) {
        Intent intent = new Intent(context, SelectUnitActivity.class);
        intent.putExtra("extra_key_title", title);
        intent.putExtra("extra_key_currency_code", currencyCode);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Passes the title and currency code found in savedState, or empty strings when savedState
        // is null.
        return SelectUnitFragment.newInstance(savedState != null ? savedState.getString("extra_key_title", "") : "", savedState != null ? savedState.getString("extra_key_currency_code", "") : "");
    }
}
