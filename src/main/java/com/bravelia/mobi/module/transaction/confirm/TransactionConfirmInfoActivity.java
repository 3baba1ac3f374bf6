/*
 * Opens the confirmation screen for one transaction, whose id travels under extra_key_sn.
 */
package com.bravelia.mobi.module.transaction.confirm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.util.BundleUtils;

public class TransactionConfirmInfoActivity extends BaseActivity {

    public static Intent createIntent(Context context, String txSn) {
        Intent intent = new Intent(context, TransactionConfirmInfoActivity.class);
        intent.putExtra("extra_key_sn", txSn);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The fragment receives a copy of savedState as its arguments and reads extra_key_sn from
        // it.
        return Fragment.instantiate(this, TransactionConfirmInfoFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
