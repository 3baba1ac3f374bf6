/*
 * Hosts the screen for creating a payment entry: createIntent builds an explicit Intent for this
 * activity, and the base activity shows the fragment returned by createContentFragment.
 */
package com.bravelia.mtm.module.userinfo.createpayment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * The create payment activity
 *
 */

public class CreatePaymentActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, CreatePaymentActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return CreatePaymentFragment.newInstance();
    }

}
