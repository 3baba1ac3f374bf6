/*
 * Builds the launch intent for the conversion success screen and hosts ConvertSuccessFragment as
 * its content. The fragment gets a copy of savedState as its arguments.
 */
package com.bravelia.mobi.module.convert.success;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.util.BundleUtils;

public class ConvertSuccessActivity extends BaseActivity {

    /**
     * The extra key must match the one ConvertSuccessFragment reads with getSerializable from its
     * arguments.
     */
    public static Intent createIntent(Context context, Transaction transaction){
        Intent intent = new Intent(context, ConvertSuccessActivity.class);
        intent.putExtra("extra_key_transaction_data", transaction);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, ConvertSuccessFragment.class.getName(),
                BundleUtils.copyBundle(savedState));
    }
}
