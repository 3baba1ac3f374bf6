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
     * These values only need to be distinct; getViewType returns them and createItemViewHolder
     * switches on them.
     */
    private final int viewTypeTextSent = 101;
    private final int viewTypeTextReceived = 201;
    private final int viewTypeImageSent = 210;
    private final int viewTypeImageReceived = 211;
    private final int viewTypeOther = 300;

    public ChatRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeTextSent:
                return new TextMessageViewHolder(parent.getContext(), parent, true);
            case viewTypeTextReceived:
                return new TextMessageViewHolder(parent.getContext(), parent, false);
            case viewTypeImageSent:
                return new ImageMessageViewHolder(parent.getContext(), parent, true);
            case viewTypeImageReceived:
                return new ImageMessageViewHolder(parent.getContext(), parent, false);
            // viewTypeOther and any unknown type fall back to a received-style text holder.
            default:
                return new TextMessageViewHolder(parent.getContext(), parent, false);
        }
    }

    @Override
    public int getViewType(int position) {
        // isPending is set when the sender name equals the current user's masked phone, so a
        // pending message is drawn with the received layout and any other with the sent layout.
        ChatMessage.MessageType type = getItem(position).getType();
        if (type == ChatMessage.MessageType.TEXT) {
            return getItem(position).isPending() ? viewTypeTextReceived : viewTypeTextSent;
        } else if (type == ChatMessage.MessageType.IMAGE) {
            return getItem(position).isPending() ? viewTypeImageReceived : viewTypeImageSent;
        } else {
            return viewTypeOther;
        }
    }
}
