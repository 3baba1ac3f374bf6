/*
 * Starts the send-success screen. createIntent stores the MtmEntry under "extra_key_ui_type", and
 * createContentFragment reads it back from savedState to build SendAdsSuccessFragment. No fragment
 * is created when savedState is null.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.sendsuccess;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mtm.module.core.types.MtmEntry;

public class SendAdsSuccessActivity extends BaseActivity
{

    public static Intent createIntent(Context context, MtmEntry uitype)
    {
        Intent intent = new Intent(context, SendAdsSuccessActivity.class);
        intent.putExtra("extra_key_ui_type", uitype);
        return intent;
    }

    @Override protected Fragment createContentFragment()
    {
        return savedState == null ? null : SendAdsSuccessFragment.newInstance((MtmEntry) savedState.getSerializable("extra_key_ui_type"));
    }
}
