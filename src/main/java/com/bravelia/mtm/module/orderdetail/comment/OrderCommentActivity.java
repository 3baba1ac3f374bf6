/*
 * Hosts the rating screen for an order, choosing a system-triggered or user-triggered fragment
 * from the TriggerType that the launch intent carries alongside the order.
 */
package com.bravelia.mtm.module.orderdetail.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.util.Logger;

public class OrderCommentActivity extends BaseActivity {

    /**
     * The user entry point leads to UserCommentFragment, and createSysIntent below leads to
     * SysCommentFragment.
     */
    public static Intent createUserIntent(Context context, Document order) {
        return createIntent(context, order, TriggerType.USER);
    }

    public static Intent createSysIntent(Context context, Document order) {
        return createIntent(context, order, TriggerType.SYS);
    }

    /**
     * Both extras use the keys that createContentFragment reads back from savedState.
     */
    private static Intent createIntent(Context context, Document order, TriggerType type) {
        Intent intent = new Intent(context, OrderCommentActivity.class);
        intent.putExtra("extra_key_data", order);
        intent.putExtra("extra_key_data_two", type);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Returns null when savedState is null or the trigger type is missing or unknown; only the
        // unknown case is logged.
        if (savedState == null) return null;

        TriggerType triggerType = (TriggerType) savedState.getSerializable("extra_key_data_two");
        Document order = (Document) savedState.getSerializable("extra_key_data");
        if (triggerType == TriggerType.SYS) {
            return SysCommentFragment.newInstance(order);
        } else if (triggerType == TriggerType.USER) {
            return UserCommentFragment.newInstance(order);
        } else {
            Logger.warn("TriggerType not handle. " + triggerType);
            return null;
        }
    }
}
