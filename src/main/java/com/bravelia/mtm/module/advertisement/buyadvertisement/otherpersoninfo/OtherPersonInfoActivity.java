/*
 * Hosts the seller profile screen: newIntent packs the seller record and a currency code as
 * extras, and the activity's content is a SellerInfoFragment built from a copy of savedState.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.util.BundleUtils;

public class OtherPersonInfoActivity extends BaseActivity {
    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, SellerInfoFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }

    /**
     * The extra keys written here are the same strings SellerInfoFragment reads from its
     * arguments, so renaming one side breaks the other.
     */
    public static Intent newIntent(Context context, Category category, String currencyCode) {
        Intent intent = new Intent(context, OtherPersonInfoActivity.class);
        intent.putExtra("extra_key_data", category);
        intent.putExtra("extra_key_currency_code", currencyCode);
        return intent;
    }
}
