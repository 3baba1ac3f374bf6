/*
 * Turns each ChatMessage into one of four layouts, chosen by message type (text or image) and by
 * whether the message is the current user's own. getViewType picks a view type code for each
 * position, and createItemViewHolder maps that code to a text or image holder. The boolean passed
 * to each holder is true for received messages.
 */
package com.bravelia.mobi.module.chatroom;

import android.content.Context;
import android.view.ViewGroup;

import com.bravelia.mobi.module.chatroom.holder.ImageMessageViewHolder;
import com.bravelia.mobi.module.chatroom.holder.TextMessageViewHolder;
import com.bravelia.mobi.module.chatroom.model.ChatMessage;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class ChatRoomAdapter extends BaseRecyclerAdapter<ChatMessage> {

    /**
     * These are final fields with constant initializers, so they count as constants and can serve
     * as the case labels in createItemViewHolder; the five values must stay distinct.
     */
    private final int viewTypeTextReceived = 101;
    private final int viewTypeTextSent = 201;
    private final int viewTypeImageReceived = 210;
    private final int viewTypeImageSent = 211;
    private final int viewTypeOther = 300;

    public ChatRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // The third constructor argument is true for the two received types and false for the
            // two sent types.
            case viewTypeTextReceived:
                return new TextMessageViewHolder(parent.getContext(), parent, true);
            case viewTypeTextSent:
                return new TextMessageViewHolder(parent.getContext(), parent, false);
            case viewTypeImageReceived:
                return new ImageMessageViewHolder(parent.getContext(), parent, true);
            case viewTypeImageSent:
                return new ImageMessageViewHolder(parent.getContext(), parent, false);
            // viewTypeOther and any unknown type fall back to a sent-style text holder.
            default:
                return new TextMessageViewHolder(parent.getContext(), parent, false);
        }
    }

    @Override
    public int getViewType(int position) {
        // isPending is set when the sender name equals the current user's masked phone, so a
        // pending message is drawn with the sent layout and any other with the received layout.
        ChatMessage.MessageType type = getItem(position).getType();
        // For example, a pending TEXT item gives 201 and a sent-style holder, and a non-pending
        // IMAGE item gives 210 and a received-style holder.
        if (type == ChatMessage.MessageType.TEXT) {
            return getItem(position).isPending() ? viewTypeTextSent : viewTypeTextReceived;
        } else if (type == ChatMessage.MessageType.IMAGE) {
            return getItem(position).isPending() ? viewTypeImageSent : viewTypeImageReceived;
        } else {
            return viewTypeOther;
        }
    }
}
