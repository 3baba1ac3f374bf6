/*
 * Hosts the transaction details page. newIntent packs a serial number and a currency code into the
 * intent, and createContentFragment reads the same keys back from savedState to build the details
 * fragment. The status bar is set up with keyboard handling enabled.
 */
package com.bravelia.mobi.module.transaction.details;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.gyf.barlibrary.ImmersionBar;

public class TransactionDetailsActivity extends BaseActivity {

    /**
     * Both extras use the fragment's key constants, so the activity and the fragment read and
     * write the same names.
     */
    public static Intent newIntent(Context context, String sn, String currencyCode) {
        Intent intent = new Intent(context, TransactionDetailsActivity.class);
        intent.putExtra(TransactionDetailsFragment.EXTRA_KEY_SN, sn);
        intent.putExtra(TransactionDetailsFragment.EXTRA_KEY_CURRENCY_CODE, currencyCode);
        return intent;
    }

    @Override
    protected void setupStatusBar(ImmersionBar immersionBar) {
        super.setupStatusBar(immersionBar);
        immersionBar.keyboardEnable(true);
    }

    @Override
    protected Fragment createContentFragment() {
        // When savedState is null, no content fragment is created.
        return savedState == null ? null :
                TransactionDetailsFragment.newInstance(
                        savedState.getString(TransactionDetailsFragment.EXTRA_KEY_SN),
                        savedState.getString(TransactionDetailsFragment.EXTRA_KEY_CURRENCY_CODE));
    }
}
