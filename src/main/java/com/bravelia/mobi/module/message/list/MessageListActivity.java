/*
 * Hosts MessageListFragment for one filtered message list. Callers build the launch intent with
 * newIntent, which stores the ui type and the start and end times under the three extra keys.
 */
package com.bravelia.mobi.module.message.list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.util.BundleUtils;

public class MessageListActivity extends BaseActivity {

    /**
     * Package-private so that MessageListFragment reads its arguments under exactly these keys.
     */
    static final String EXTRA_KEY_UI_TYPE = "extra_key_ui_type";
    static final String EXTRA_KEY_START_AT = "extra_key_start_at";
    static final String EXTRA_KEY_END_AT = "extra_key_end_at";

    public static Intent newIntent(Context context,
                                   int uiType,
                                   long startAt,
                                   long endAt) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(EXTRA_KEY_UI_TYPE, uiType);
        intent.putExtra(EXTRA_KEY_START_AT, startAt);
        intent.putExtra(EXTRA_KEY_END_AT, endAt);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // The fragment is created by class name with a copy of savedState as its arguments. That
        // bundle must carry the three extras; the fragment closes the activity when it has no
        // arguments.
        return Fragment.instantiate(this,
                MessageListFragment.class.getName(),
                BundleUtils.copyBundle(savedState));
    }
}
