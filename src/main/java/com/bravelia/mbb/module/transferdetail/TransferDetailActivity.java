/*
 * Hosts the transfer detail screen. It passes a currency code and a Profile record from the intent
 * extras to TransferDetailFragment; when savedState is null, no fragment is made.
 */
package com.bravelia.mbb.module.transferdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.content.Profile;

public class TransferDetailActivity extends BaseActivity {

    /**
     * Profile travels as a Serializable extra and is cast back in createContentFragment.
     */
    public static Intent newIntent(Context context, String walletCurrencyCode, Profile profile) {
        Intent intent = new Intent(context, TransferDetailActivity.class);
        intent.putExtra("extra_key_data", walletCurrencyCode);
        intent.putExtra("extra_key_data_two", profile);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The cast throws ClassCastException if the extra under extra_key_data_two is not a
        // Profile.
        return savedState == null ? null : TransferDetailFragment.newInstance(
                savedState.getString("extra_key_data"),
                (Profile) savedState.getSerializable("extra_key_data_two"));
    }

}
