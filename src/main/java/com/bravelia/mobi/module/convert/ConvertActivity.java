/*
 * Hosts ConvertFragment, built from a copy of the host's savedState bundle, with newIntent putting
 * the source and target coin names into the intent extras. When the coin pair changes, a
 * ChooseWalletFragment for that pair is added over the same content container.
 */
package com.bravelia.mobi.module.convert;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.chooseWallet.ChooseWalletFragment;
import com.bravelia.mobi.util.BundleUtils;

public class ConvertActivity extends BaseActivity implements PairChangeListener{

    public static Intent newIntent(Context packageContext, String fromCoin, String toCoin) {
        Intent intent = new Intent(packageContext, ConvertActivity.class);
        intent.putExtra("extra_key_source_wallet", fromCoin);
        intent.putExtra("extra_key_target_wallet", toCoin);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, ConvertFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }

    @Override
    public void onPairChanged(String fromCoin, String toCoin) {
        // add keeps the convert fragment underneath rather than replacing it; no back stack entry
        // is recorded here.
        fragmentManager.beginTransaction()
                .add(contentLayout.getId(),
                        ChooseWalletFragment.newInstance( true, fromCoin, toCoin),
                        ChooseWalletFragment.class.getSimpleName())
                .commit();
    }
}
