/*
 * Base for chat-message rows in a RecyclerView adapter, inflating the given layout for a
 * MessageItem and taking the context from the inflated row view.
 */
package com.bravelia.mtm.module.im.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bravelia.mtm.module.im.MessageItem;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

abstract public class BaseChatViewHolder extends BaseViewHolder<MessageItem> {

    public BaseChatViewHolder(Context context, ViewGroup parent, int layout) {
        // Inflates with attachToRoot false so the parent only supplies layout params; the
        // adapter's RecyclerView attaches the row itself.
        super(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

}
