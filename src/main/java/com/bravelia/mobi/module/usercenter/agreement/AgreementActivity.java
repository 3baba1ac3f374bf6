/*
 * Hosts an AgreementFragment for one AgreementType and offers separate launch intents for the MOBI
 * and MTM agreements.
 */
package com.bravelia.mobi.module.usercenter.agreement;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class AgreementActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return buildIntent(context, AgreementType.MOBI);
    }

    public static Intent createMtmIntent(Context context) {
        return buildIntent(context, AgreementType.MTM);
    }

    /**
     * Both factories store the type under "extra_key_data", the same key the fragment uses for its
     * argument.
     */
    private static Intent buildIntent(Context context, AgreementType type) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("extra_key_data", type);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The type is read from savedState, not from the intent; when savedState is null, the
        // fragment receives a null type.
        return AgreementFragment.newInstance(savedState != null ? (AgreementType) savedState.getSerializable("extra_key_data") : null);
    }
}
