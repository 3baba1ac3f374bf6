/*
 * Hosts the payment-information screen: newIntent builds the launch intent, and the base activity
 * gets its content from a new PaymentInfoFragment.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class PaymentInfoActivity extends BaseActivity {

  public static Intent newIntent(Context context) {
    return new Intent(context, PaymentInfoActivity.class);
  }
  @Override
  protected Fragment createContentFragment() {
    return PaymentInfoFragment.newInstance();
  }
}
