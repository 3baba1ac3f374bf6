/*
 * Hosts MyAdvDetailFragment. newIntent stores the Record under "extra_key_data", and
 * createContentFragment reads it back from savedState under the same key, so the two keys must
 * match. No fragment is created when savedState is null.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.myadvdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Record;

//我发布的广告的详情
public class MyAdvDetailActivity extends BaseActivity {
    public static Intent newIntent(Context context, Record data) {
        Intent intent = new Intent(context, MyAdvDetailActivity.class);
        intent.putExtra("extra_key_data", data);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        if (savedState == null) {
            return null;
        }

        return MyAdvDetailFragment.newInstance((Record) savedState.getSerializable("extra_key_data"));
    }
}
