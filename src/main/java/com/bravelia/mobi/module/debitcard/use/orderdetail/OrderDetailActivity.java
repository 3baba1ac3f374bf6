/*
 * Hosts the transaction detail fragment. newIntent stores the ProductInfo under the key that
 * fragment reads, and createContentFragment passes it a copy of savedState as its arguments.
 */
package com.bravelia.mobi.module.debitcard.use.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.util.BundleUtils;

public class OrderDetailActivity extends BaseActivity {
  public static Intent newIntent(Context context, ProductInfo cardOrder) {
    Intent intent = new Intent(context, OrderDetailActivity.class);
    // This key must match the one CardTransactionDetailFragment reads from its arguments.
    intent.putExtra("extra_key_card_order", cardOrder);
    return intent;
  }

  @Override
  protected Fragment createContentFragment() {
    return Fragment.instantiate(this, CardTransactionDetailFragment.class.getName(), BundleUtils.copyBundle(savedState));
  }
}
