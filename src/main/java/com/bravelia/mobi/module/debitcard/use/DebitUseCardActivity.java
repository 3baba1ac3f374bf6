/*
 * Opens the debit card pager. newIntent stores the card list and KYC profile as extras under the
 * keys DebitCardPagerFragment reads, and createContentFragment builds that fragment from a copy of
 * savedState.
 */
package com.bravelia.mobi.module.debitcard.use;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class DebitUseCardActivity extends BaseActivity {
    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this,
                DebitCardPagerFragment.class.getName(),
                BundleUtils.copyBundle(savedState));
    }

    public static Intent newIntent(Context context, List<OrderSummary> cardResponseModels, ProfileDetail kycResponseModel) {
        Intent intent = new Intent(context, DebitUseCardActivity.class);
        // The raw ArrayList cast requires the caller's list to be an ArrayList at runtime; any
        // other List type throws ClassCastException here.
        intent.putExtra("extra_key_card_list", (ArrayList)cardResponseModels);
        intent.putExtra("extra_key_kyc_data", kycResponseModel);
        return intent;
    }
}
