/*
 * Hosts the wallet sort screen for one currency type. newIntent stores the type under
 * WalletSortFragment's extra key, and the content fragment is built from the type read back from
 * savedState under that same key.
 */
package com.bravelia.mobi.module.assets.sort;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.core.types.CurrencyType;

public class WalletSortActivity extends BaseActivity{

    /**
     * The key must match the one createContentFragment and trackScreen read back, or no content
     * fragment is created.
     */
    public static Intent newIntent(Context context, CurrencyType type) {
        Intent intent = new Intent(context, WalletSortActivity.class);
        intent.putExtra(WalletSortFragment.EXTRA_KEY_WALLET_TYPE, type);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // With no type in the saved state no content fragment is created, so the screen has nothing to
        // sort.
        CurrencyType type = (CurrencyType) savedState.getSerializable(WalletSortFragment.EXTRA_KEY_WALLET_TYPE);
        return type == null ? null : WalletSortFragment.newInstance(type);
    }

    @Override
    protected void trackScreen() {
        CurrencyType type = (CurrencyType) savedState.getSerializable(WalletSortFragment.EXTRA_KEY_WALLET_TYPE);
        if (type == CurrencyType.FIAT) {

        } else if (type == CurrencyType.CRYPTO) {

        }
    }
}
