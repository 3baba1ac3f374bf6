/*
 * Hosts the currency detail screen and carries the currency code from newIntent into the detail
 * fragment.
 */
package com.bravelia.candy.module.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class CandyCurrencyDetailActivity extends BaseActivity {

    private static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";

    @Override
    protected Fragment createContentFragment() {
        // Builds the fragment only when savedState exists, using the code stored under the same
        // key string the fragment uses for its own arguments; otherwise it returns no fragment.
        return savedState == null ? null :
                CandyDetailFragment.newInstance(savedState.getString(EXTRA_KEY_CURRENCY_CODE));
    }

    public static Intent newIntent(Context context, String currencyCode) {
        Intent intent = new Intent(context, CandyCurrencyDetailActivity.class);
        intent.putExtra(EXTRA_KEY_CURRENCY_CODE, currencyCode);
        return intent;
    }

}
