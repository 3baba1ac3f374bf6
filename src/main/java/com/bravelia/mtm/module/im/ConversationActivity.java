/*
 * Hosts ConversationFragment as the screen's content and builds the Intent that opens it. The
 * three extras use the same keys the fragment reads from its arguments. The status bar is set up
 * so the layout can follow the soft keyboard.
 */
package com.bravelia.mtm.module.im;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.gyf.barlibrary.ImmersionBar;

public class ConversationActivity extends BaseActivity {
    public static final String TAG = ConversationActivity.class.getSimpleName();

    /**
     * Any of the ids may be null. The fragment skips the conversation lookup when conversation_id
     * is empty, and skips the order load when corder_id is empty.
     */
    public static Intent newIntent(Context context, String corderId, String otherId, String conversationId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("corder_id", corderId);
        intent.putExtra("other_id", otherId);
        intent.putExtra("conversation_id", conversationId);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return Fragment.instantiate(this, ConversationFragment.class.getName(), savedState);
    }

    @Override
    protected void setupStatusBar(ImmersionBar immersionBar) {
        super.setupStatusBar(immersionBar);
        immersionBar.keyboardEnable(true);
    }

    @Override
    protected boolean isOutsideEditText(View v, MotionEvent event) {
        return false;
    }
}
