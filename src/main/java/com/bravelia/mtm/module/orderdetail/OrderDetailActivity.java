/*
 * Hosts the order detail screen. The static builders put an order and an order number under fixed
 * extra keys, and createContentFragment reads the same keys back to build an OrderDetailFragment.
 */
package com.bravelia.mtm.module.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Document;

public class OrderDetailActivity extends BaseActivity {

    public static Intent createIntent(Context context, Document order) {
        // Opening by order passes an empty order number.
        return buildIntent(context, order, "");
    }

    public static Intent createIntentForSn(Context context, String orderNo) {
        // Opening by number passes a null order, so the detail screen has to work from the number
        // alone.
        return buildIntent(context, null, orderNo);
    }

    private static Intent buildIntent(Context context, Document order, String orderNo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);

        intent.putExtra("extra_key_sn", orderNo);
        intent.putExtra("extra_key_data", order);

        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // With no saved bundle, no content fragment is created.
        if (savedState == null) {
            return null;
        }

        Document order = (Document) savedState.getSerializable("extra_key_data");
        String sn = savedState.getString("extra_key_sn");

        return OrderDetailFragment.newInstance(order, sn);
    }
}
