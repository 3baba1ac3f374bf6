/*
 * Hosts the withdrawal success screen. newIntent stores a serial number and a currency code under
 * the success fragment's keys, and createContentFragment rebuilds that fragment from the same keys
 * in savedState.
 */
package com.bravelia.candy.module.withdraw;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class CandyWithDrawSuccessActivity extends BaseActivity {

    public static Intent newIntent(Context context, String sn, String currencyCode) {
        Intent intent = new Intent(context, CandyWithDrawSuccessActivity.class);
        intent.putExtra(WithdrawSuccessFragment.EXTRA_KEY_SN, sn);
        intent.putExtra(WithdrawSuccessFragment.EXTRA_KEY_CURRENCY_CODE, currencyCode);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // A missing key falls back to an empty string, and with no savedState no fragment is
        // returned.
        if (savedState != null) {
            return WithdrawSuccessFragment.newInstance(savedState.getString(WithdrawSuccessFragment.EXTRA_KEY_SN, ""), savedState.getString(WithdrawSuccessFragment.EXTRA_KEY_CURRENCY_CODE,""));
        }
        return null;
    }
}
