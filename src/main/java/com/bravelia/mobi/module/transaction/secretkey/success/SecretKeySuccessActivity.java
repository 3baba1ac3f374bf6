/*
 * newIntent puts the wallet items under the fragment's extra key, and createContentFragment builds
 * SecretKeySuccessFragment with a copy of savedState as its arguments, which is how the items
 * reach the fragment.
 */
package com.bravelia.mobi.module.transaction.secretkey.success;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.transaction.secretkey.WalletItem;
import com.bravelia.mobi.util.BundleUtils;

import java.util.ArrayList;

/**
 * Shown after a private key import: what was swept into which wallet.
 */
public class SecretKeySuccessActivity extends BaseActivity {

    public static Intent newIntent(Context context, ArrayList<WalletItem> items) {
        Intent intent = new Intent(context, SecretKeySuccessActivity.class);
        // The list is stored through the Serializable overload of putExtra.
        intent.putExtra(SecretKeySuccessFragment.EXTRA_KEY_ITEMS, items);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, SecretKeySuccessFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
