/*
 * Hosts the transfer-out success screen. newIntent stores the amount and currency code as extras,
 * and createContentFragment hands them to TransferOutSuccessFragment in that order. No fragment is
 * made when savedState is null.
 */
package com.bravelia.mbb.module.transfer.transferout;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class TransferOutSuccessActivity extends BaseActivity {

    /**
     * The amount and currency code are read back in createContentFragment under these same keys.
     */
    public static Intent newIntent(Context context, String totalAmount, String currencyCode) {
        Intent intent = new Intent(context, TransferOutSuccessActivity.class);
        intent.putExtra("extra_key_data", totalAmount);
        intent.putExtra("extra_key_currency_code", currencyCode);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // These keys are the same ones the fragment uses for its own arguments, so the values pass
        // straight through.
        return savedState == null ? null : TransferOutSuccessFragment.newInstance(
                savedState.getString("extra_key_data"),
                savedState.getString("extra_key_currency_code"));
    }

}
