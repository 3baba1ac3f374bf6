/*
 * newIntent packs the income type and the currency id under two extra keys, and
 * createContentFragment reads the same keys from savedState to build the fragment.
 */
package com.bravelia.mbb.module.incomeinfo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Hosts IncomeInfoFragment for one currency, opened on the given income type.
 */
public class IncomeInfoActivity extends BaseActivity {

    public static Intent newIntent(Context context, IncomeType type, String currencyId) {
        Intent intent = new Intent(context, IncomeInfoActivity.class);
        intent.putExtra("extra_key_data", type);
        intent.putExtra("extra_key_data_two", currencyId);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // When savedState is null no fragment is created; the keys must stay in step with
        // newIntent.
        return savedState == null ? null : IncomeInfoFragment.newInstance(
                (IncomeType) savedState.getSerializable("extra_key_data"),
                savedState.getString("extra_key_data_two"));
    }
}
