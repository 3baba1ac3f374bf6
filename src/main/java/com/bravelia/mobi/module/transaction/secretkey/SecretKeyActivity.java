/*
 * Activity hosting SecretKeyFragment. newIntent stores the token and secrets under the fragment's
 * own keys, and createContentFragment builds the fragment with a copy of savedState as its
 * arguments, so those extras reach it.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.util.BundleUtils;

/**
 * Hosts the private key import. The token is a key to start with (it may be empty), the secrets
 * the currencies or addresses it is looked up for.
 */
public class SecretKeyActivity extends BaseActivity {

    public static Intent newIntent(Context context, String token, String[] secrets) {
        Intent intent = new Intent(context, SecretKeyActivity.class);
        intent.putExtra(SecretKeyFragment.EXTRA_KEY_TOKEN, token);
        intent.putExtra(SecretKeyFragment.EXTRA_KEY_SECRETS, secrets);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The fragment reads the token with an empty default, and the secrets array may be null
        // when absent.
        return Fragment.instantiate(this, SecretKeyFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
