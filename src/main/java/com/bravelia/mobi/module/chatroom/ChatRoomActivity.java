/*
 * Hosts the chat room screen by creating a ChatRoomFragment from a title and a topic id. newIntent
 * stores both under two keys, and createContentFragment reads the same keys back from savedState.
 * The status bar setup also turns on keyboard handling so the layout reacts when the soft keyboard
 * opens.
 */
package com.bravelia.mobi.module.chatroom;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.gyf.barlibrary.ImmersionBar;

public class ChatRoomActivity extends BaseActivity {

    /**
     * These extra keys must match the ones createContentFragment reads from savedState and
     * ChatRoomFragment reads from its arguments.
     */
    public static Intent newIntent(Context context, String title, String topicId) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("extra_key_data", title);
        intent.putExtra("extra_key_data_two", topicId);
        return intent;
    }

    @Override
    protected boolean isOutsideEditText(View v, MotionEvent ev) {
        // Answers false for every touch, whatever view or event is passed.
        return false;
    }

    @Override
    protected Fragment createContentFragment() {
        // When savedState is null, no content fragment is created; missing keys fall back to empty
        // strings.
        return savedState != null ? ChatRoomFragment.newInstance(savedState.getString("extra_key_data",""),
                savedState.getString("extra_key_data_two","")):null;
    }

    @Override
    protected void setupStatusBar(ImmersionBar immersionBar) {
        super.setupStatusBar(immersionBar);
        immersionBar.keyboardEnable(true);
    }
}
