/*
 * Opens the result screen for a sent transaction, passing the whole Transaction object as an
 * extra.
 */
package com.bravelia.mobi.module.transaction.confirm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.util.BundleUtils;

public class TransactionConfirmResultActivity extends BaseActivity {

    public static Intent createIntent(Context context, Transaction transaction) {
        Intent intent = new Intent(context, TransactionConfirmResultActivity.class);
        // This putExtra overload compiles only if Transaction is Parcelable or Serializable.
        intent.putExtra("extra_key_transaction_data", transaction);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The fragment receives a copy of savedState as its arguments.
        return Fragment.instantiate(this, TransactionConfirmResultFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
