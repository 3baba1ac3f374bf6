/*
 * Shows a web page in ScanWebFragment, using the URL stored in the launch intent by newIntent.
 */
package com.bravelia.mobi.module.scan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class SupportWebActivity extends BaseActivity {
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, SupportWebActivity.class);
        intent.putExtra("extra_key_data", url);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Without saved state the fragment gets an empty URL; a missing key gives getString's
        // null.
        String url = savedState != null ? savedState.getString("extra_key_data") : "";
        return ScanWebFragment.loadUrl(url);
    }

}
