/*
 * Hosts the transfer-in success screen. newIntent packs the amount, the currency code and the
 * Timestamps into extras, and createContentFragment reads them back under the same keys to build
 * TransferInSuccessFragment.
 */
package com.bravelia.mbb.module.transfer.transferin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.content.Timestamps;

public class TransferInSuccessActivity extends BaseActivity {

    public static Intent newIntent(Context context, String amount, String currencyCode, Timestamps timestamps) {
        Intent intent = new Intent(context, TransferInSuccessActivity.class);
        intent.putExtra("extra_key_data", amount);
        intent.putExtra("extra_key_currency_code", currencyCode);
        // Timestamps is stored as a Serializable extra, so it is read back with getSerializable
        // and a cast.
        intent.putExtra("extra_key_data_two", timestamps);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Without savedState the extras cannot be read, so no fragment is built.
        if (savedState == null) {
            return null;
        }

        String amount = savedState.getString("extra_key_data");
        String currencyCode = savedState.getString("extra_key_currency_code");
        Timestamps timestamps = (Timestamps) savedState.getSerializable("extra_key_data_two");
        return TransferInSuccessFragment.newInstance(amount, currencyCode, timestamps);
    }

}
