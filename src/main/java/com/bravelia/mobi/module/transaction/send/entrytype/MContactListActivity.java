/*
 * newIntent stores the flow's source type under the fragment's own key. createContentFragment
 * passes a copy of savedState as the fragment's arguments, so MContactListFragment finds that type
 * there.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.transaction.send.source.ContactChooseEvent;
import com.bravelia.mobi.util.BundleUtils;

/**
 * Hosts MContactListFragment: the M contacts to pick a send recipient from.
 */
public class MContactListActivity extends BaseActivity {

    public static Intent newIntent(Context context, ContactChooseEvent.SourceType sourceType) {
        Intent intent = new Intent(context, MContactListActivity.class);
        // Using the fragment's constant keeps the writer and the reader on one key.
        intent.putExtra(MContactListFragment.EXTRA_KEY_SOURCE_TYPE, sourceType);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, MContactListFragment.class.getName(),
                BundleUtils.copyBundle(savedState));
    }
}
