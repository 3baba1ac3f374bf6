/*
 * Activity that shows one currency's detail fragment. newIntent stores the currency code as an
 * extra, and createContentFragment hands the code read back from savedState to
 * CurrencyDetailFragment.newInstance.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Hosts one currency's detail: balance, actions and transactions.
 */
public class CurrencyDetailActivity extends BaseActivity {

    public static Intent newIntent(Context context, String currencyCode) {
        Intent intent = new Intent(context, CurrencyDetailActivity.class);
        // The fragment reads the code under the same key.
        intent.putExtra("extra_key_currency_code", currencyCode);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // When savedState is null, no fragment is created.
        return savedState == null ? null
                : CurrencyDetailFragment.newInstance(savedState.getString("extra_key_currency_code"));
    }
}
