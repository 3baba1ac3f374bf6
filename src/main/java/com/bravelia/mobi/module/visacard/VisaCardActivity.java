/*
 * Opens the card web page in VisaCardFragment at level 3, which gives the payment bridge plus file
 * uploads. The URL is passed through CoinHelper.getCoinUnit before it is stored. keyboardEnable
 * makes the layout adjust so the soft keyboard does not cover page inputs.
 */
package com.bravelia.mobi.module.visacard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.gyf.barlibrary.ImmersionBar;

public class VisaCardActivity extends BaseActivity {
    public static Intent newIntent(Context context, String webViewUrl) {
        Intent intent = new Intent(context, VisaCardActivity.class);
        intent.putExtra("webview_url", CoinHelper.getCoinUnit(webViewUrl));
        intent.putExtra("webview_level", 3);
        return intent;
    }

    @Override
    protected void setupStatusBar(ImmersionBar mImmersionBar) {
        super.setupStatusBar(mImmersionBar);
        mImmersionBar.keyboardEnable(true);
    }

    @Override
    protected Fragment createContentFragment() {
        // The bundle becomes the fragment's arguments, which PaymentWebViewFragment reads for
        // webview_url and webview_level.
        return Fragment.instantiate(this, VisaCardFragment.class.getName(), savedState);
    }
}
