/*
 * Builds an intent that carries CommonJsWebViewFragment's arguments as extras, and creates that
 * fragment as the screen's content.
 */
package com.bravelia.mobi.module.core.webview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

/**
 * Shows one web page in a CommonJsWebViewFragment.
 */
public class CommonWebViewActivity extends BaseActivity {

    public static Intent newIntent(Context context, String url, LoadMode loadMode) {
        // With no title given, an empty string is used.
        return newIntent(context, "", url, loadMode);
    }

    public static Intent newIntent(Context context, String title, String url, LoadMode loadMode) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtras(CommonJsWebViewFragment.createArguments(title, url, loadMode));
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // savedState is handed over as the fragment's arguments, so it must hold the keys that
        // createArguments writes.
        return Fragment.instantiate(this, CommonJsWebViewFragment.class.getName(), savedState);
    }
}
