/*
 * Opens the payment-choice screen. createIntent stores the credentials under "extra_key_data" as
 * an ArrayList, which is Serializable where List is not. createContentFragment hands a copy of
 * savedState to ChoosePaymentFragment as its arguments, and the fragment reads that same key.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell.choosepaymentinfo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosePaymentActivity extends BaseActivity
{

    public static Intent createIntent(Context context, List<Credential2> items)
    {
        Intent intent = new Intent(context, ChoosePaymentActivity.class);
        intent.putExtra("extra_key_data", new ArrayList<>(items));
        return intent;
    }

    @Override protected Fragment createContentFragment()
    {
        return Fragment.instantiate(this, ChoosePaymentFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
