/*
 * Hosts UpdatePaymentFragment for editing one Credential2. newIntent stores the credential under
 * "extra_key_data", the same key the fragment reads from its arguments. createContentFragment
 * gives the fragment a copy of the base activity's savedState bundle as those arguments.
 */
package com.bravelia.mtm.module.userinfo.updatepayment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.util.BundleUtils;

public class UpdatePaymentActivity extends BaseActivity {

    public static Intent newIntent(Context context, Credential2 credential) {
        Intent intent = new Intent(context, UpdatePaymentActivity.class);
        intent.putExtra("extra_key_data", credential);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, UpdatePaymentFragment.class.getName(),
                BundleUtils.copyBundle(savedState));
    }
}
