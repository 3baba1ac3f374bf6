/*
 * Provides a plain intent with no extras and fills the screen with a new CashTransferFragment each
 * time, so nothing from the intent reaches the fragment.
 */
package com.bravelia.mobi.module.usercenter.cashtransfer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Hosts CashTransferFragment as its only content, created with no arguments.
 */
public class CashTransferActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, CashTransferActivity.class);
    }

    @Override
    protected Fragment createContentFragment() {
        return CashTransferFragment.newInstance();
    }
}
