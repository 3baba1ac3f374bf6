/*
 * Hosts the advertisement-detail screen; createIntent stores the Record under "extra_key_data",
 * the key createContentFragment reads when it builds AdvDetailFragment.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Record;
import com.gyf.barlibrary.ImmersionBar;

public class AdvDetailActivity extends BaseActivity {
    public static Intent createIntent(Context startFrom, Record data) {
        Intent intent = new Intent(startFrom, AdvDetailActivity.class);
        intent.putExtra("extra_key_data", data);
        return intent;
    }

    @Override
    protected void setupStatusBar(ImmersionBar mImmersionBar) {
        super.setupStatusBar(mImmersionBar);
        mImmersionBar.keyboardEnable(true);
    }

    @Override
    protected Fragment createContentFragment() {
        // A null savedState yields no fragment; otherwise the stored Record goes to
        // AdvDetailFragment.newInstance.
        return savedState == null ? null : AdvDetailFragment.newInstance(
                (Record) savedState.getSerializable("extra_key_data"));
    }
}
