/*
 * Builds the Intent that carries one card under CardSettingFragment.EXTRA_CARD and hosts that
 * fragment, whose arguments are a copy of savedState.
 */
package com.bravelia.mobi.module.debitcard.use.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.util.BundleUtils;

/**
 * Settings of one card: locking it and reporting it lost.
 */
public class CardSettingActivity extends BaseActivity {

    public static Intent newIntent(Context context, OrderDetail card) {
        Intent intent = new Intent(context, CardSettingActivity.class);
        // The card must be present, because the fragment dereferences it during view setup.
        intent.putExtra(CardSettingFragment.EXTRA_CARD, card);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, CardSettingFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
