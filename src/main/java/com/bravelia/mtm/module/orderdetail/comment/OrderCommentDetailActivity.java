/*
 * Hosts CommentDetailFragment for a single order, which is passed as the "extra_key_data" extra.
 */
package com.bravelia.mtm.module.orderdetail.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Document;

public class OrderCommentDetailActivity extends BaseActivity {

    public static Intent createIntent(Context context, Document order) {
        Intent intent = new Intent(context, OrderCommentDetailActivity.class);
        intent.putExtra("extra_key_data", order);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // Returns null without savedState; otherwise the order, possibly null, is handed on, and
        // CommentDetailFragment closes the host when it is null.
        if (savedState == null) return null;
        Document order = (Document) savedState.getSerializable("extra_key_data");
        return CommentDetailFragment.newInstance(order);
    }
}
