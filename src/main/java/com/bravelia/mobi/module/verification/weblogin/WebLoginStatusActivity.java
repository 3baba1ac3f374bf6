/*
 * Launches the web-login status screen: newIntent puts the hash and confirm flag under the keys
 * WebLoginFragment reads, and createContentFragment builds that fragment.
 */
package com.bravelia.mobi.module.verification.weblogin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.util.BundleUtils;

public class WebLoginStatusActivity extends BaseActivity {
    public static Intent newIntent(Context context, boolean isConfirm, String jid) {
        Intent intent = new Intent(context, WebLoginStatusActivity.class);
        intent.putExtra("extra_key_hash", jid);
        intent.putExtra("extra_key_login_confirm", isConfirm);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The fragment's arguments are a copy of savedState, so what its extra_key_* reads find
        // depends on that bundle.
        return Fragment.instantiate(this, WebLoginFragment.class.getName(), BundleUtils.copyBundle(savedState));
    }
}
