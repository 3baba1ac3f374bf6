/*
 * Shows MessageItem objects as chat bubbles, choosing one of four holders from the message type
 * and whether this client sent it. The sender is decided by comparing the message's from id with
 * the IM client id kept in PrefsStore. The adapter also removes items by identity for resends and
 * gives the first item's message as the anchor for loading older history.
 */
package com.bravelia.mtm.module.im;

import android.content.Context;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mtm.module.im.chat.ChatItemViewHolder;
import com.bravelia.mtm.module.im.chat.ImageChatViewHolder;
import com.bravelia.mtm.module.im.chat.TextChatViewHolder;

public class MessageAdapter extends BaseRecyclerAdapter<MessageItem> {
    /**
     * View type ids for the text and image cases, sent and received, and one for anything else.
     */
    private final int TYPE_TEXT_RECEIVED = 101;
    private final int TYPE_TEXT_SENT = 201;
    private final int TYPE_IMAGE_RECEIVED = 210;
    private final int TYPE_IMAGE_SENT = 211;
    private final int TYPE_UNSUPPORTED = 300;

    public MessageAdapter(Context context) {
        super(context);
    }

    /**
     * Removes the given item; one not in the list is ignored.
     */
    public void remove(MessageItem item) {
        // indexOf relies on MessageItem equality, which is object identity, so only the very same
        // instance is found.
        int position = getAllData().indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The boolean passed to each holder is true for received messages and false for sent ones.
        ChatItemViewHolder viewHolder;
        switch (viewType) {
            case TYPE_TEXT_SENT:
                viewHolder = new TextChatViewHolder(parent.getContext(), parent, false);
                break;
            case TYPE_TEXT_RECEIVED:
                viewHolder = new TextChatViewHolder(parent.getContext(), parent, true);
                break;
            case TYPE_IMAGE_SENT:
                viewHolder = new ImageChatViewHolder(parent.getContext(), parent, false);
                break;
            case TYPE_IMAGE_RECEIVED:
                viewHolder = new ImageChatViewHolder(parent.getContext(), parent, true);
                break;
            default:
                // Unknown and unsupported types get a sent-side text holder, so every view
                // type yields a holder.
                viewHolder = new TextChatViewHolder(parent.getContext(), parent, false);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getViewType(int position) {
        MessageItem item = getItem(position);
        AVIMMessage message = item.getMessage();
        // Messages that are not typed, or are typed as something other than text or image, fall to
        // TYPE_UNSUPPORTED.
        if (message instanceof AVIMTypedMessage) {
            AVIMTypedMessage typeMsg = (AVIMTypedMessage) message;
            boolean isMe = isFromMe(typeMsg);
            if (typeMsg.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
                // A message from this client gets the SENT type and a message from the peer gets
                // the RECEIVED type.
                return isMe ? TYPE_TEXT_SENT : TYPE_TEXT_RECEIVED;
            } else if (typeMsg.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
                return isMe ? TYPE_IMAGE_SENT : TYPE_IMAGE_RECEIVED;
            }
        }
        return TYPE_UNSUPPORTED;
    }

    protected boolean isFromMe(AVIMTypedMessage message) {
        // A null sender counts as not from this client, so the message is shown as received.
        String userId = PrefsStore.getImClient();
        return message.getFrom() != null && message.getFrom().equals(userId);
    }

    /**
     * Returns the first item's message, or null when the data is null, empty or starts with a null
     * item. loadHistory uses it to page older messages.
     */
    public AVIMMessage clearOrderInfo() {
        return (getAllData() != null && getAllData().size() > 0 && getAllData().get(0) != null) ? getAllData().get(0).getMessage() : null;
    }
}
