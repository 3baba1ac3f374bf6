/*
 * Hosts the currency list screen and builds the launch intent that carries the current currency
 * and the mode flag.
 */
package com.bravelia.mobi.module.usercenter.setting.currency;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Select your currency
 */
public class SelectCurrencyActivity extends BaseActivity {

    public static final String CURRENT_CURRENCY_KEY = "extra_key_current_currency";
    public static final String AUTO_CONVERT_KEY = "extra_key_auto_new_currency";

    /**
     * Enter select currency screen
     */
    public static Intent newIntent(Context context, String currencyKey) {
        // default wallet mode, not the auto convert mode
        return newIntent(context, currencyKey, false);
    }

    /**
     * Both extras are always written so the fragment can read them; the two-argument overload
     * passes false, meaning default-wallet mode.
     */
    public static Intent newIntent(Context context, String currencyKey, boolean autoConvertMode) {
        Intent intent = new Intent(context, SelectCurrencyActivity.class);
        intent.putExtra(CURRENT_CURRENCY_KEY, currencyKey);
        intent.putExtra(AUTO_CONVERT_KEY, autoConvertMode);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Fragment.instantiate sets savedState as the new fragment's arguments bundle, where the
        // list fragment looks up both keys.
        return Fragment.instantiate(this, CurrencyListFragment.class.getName(), savedState);
    }
}
