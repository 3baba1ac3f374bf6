/*
 * Base for chat row holders: it inflates the given layout against the parent without attaching it,
 * so the parent's layout params apply while the list adds the row itself, and it takes its context
 * from that inflated row.
 */
package com.bravelia.mobi.module.chatroom.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bravelia.mobi.module.chatroom.model.ChatMessage;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ItemViewHolder;

public abstract class BaseViewHolder<T extends ChatMessage> extends ItemViewHolder<T> {

    public BaseViewHolder(Context context, ViewGroup parent, int layout) {
        super(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }
}
