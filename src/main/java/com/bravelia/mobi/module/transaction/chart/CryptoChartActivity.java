/*
 * Hosts CryptoChartFragment and passes it a page URL and a currency code, which are carried as
 * intent extras.
 */
package com.bravelia.mobi.module.transaction.chart;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class CryptoChartActivity extends BaseActivity {

    /**
     * CryptoChartFragment repeats these key strings literally and reads them back, so the two sets
     * must stay identical.
     */
    private static final String EXTRA_KEY_DATA = "extra_key_data";
    private static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";

    public static Intent createIntent(Context context, String url, String currency_code) {
        Intent intent = new Intent(context, CryptoChartActivity.class);
        intent.putExtra(EXTRA_KEY_DATA, url);
        intent.putExtra(EXTRA_KEY_CURRENCY_CODE, currency_code);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // With no savedState no fragment is created; otherwise any missing value defaults to an
        // empty string.
        return null == savedState ? null :
                CryptoChartFragment.newInstance(savedState.getString(EXTRA_KEY_DATA, ""),
                        savedState.getString(EXTRA_KEY_CURRENCY_CODE, ""));
    }
}
