/*
 * Routes every typed message the messaging library delivers, based on which client received it. On
 * the client whose id matches the stored IM client, the message refreshes a saved conversation
 * summary and raises a notification. If someone else sent it, it also goes out as a
 * UserMessageEvent through ConversationManager. Chat-room messages from others are posted on the
 * default EventBus as a ChatRoomMessageEvent. Any other client that receives a message is closed.
 */
package com.bravelia.mtm.module.im.client;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMChatRoom;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bravelia.mobi.R;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mtm.module.im.conversation.ConversationMeta;
import com.bravelia.mtm.module.im.conversation.ConversationUtils;
import com.bravelia.mtm.module.im.event.ChatRoomMessageEvent;
import com.bravelia.mtm.module.im.event.UserMessageEvent;
import com.bravelia.mtm.module.im.conversation.ConversationInfo;
import com.bravelia.mtm.module.im.conversation.ConversationManager;
import com.bravelia.mtm.module.im.conversation.ConversationNotifier;
import com.bravelia.mtm.wallet.WalletHelper;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
    /**
     * Holds the application context rather than the caller's, so this long-lived handler does not
     * keep an Activity alive.
     */
    private Context context;

    public ChatMessageHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        // Messages without an id, or arriving without a conversation or client, are dropped
        // silently.
        if (message == null || message.getMessageId() == null || conversation == null || client == null) {
            return;
        }
        String clientId = client.getClientId();
        // Matches the id that MtmClientManager saves with PrefsStore.setImClient after a
        // successful open.
        if (StringUtils.equals(clientId, PrefsStore.getImClient())) {
            updateConversationSummary(conversation);
            ConversationNotifier.handleNotification(context, message, conversation);
            // The user's own messages echoed back still update the summary and notification above,
            // but raise no event.
            if (!StringUtils.equals(message.getFrom(), clientId)) {
                UserMessageEvent event = new UserMessageEvent(clientId);
                event.setMessage(message);
                event.setConversation(conversation);
                ConversationManager.getInstance().postEvent(event);
            }
        } else if (conversation instanceof AVIMChatRoom) {
            // Chat-room messages sent by the local user are ignored.
            if (!StringUtils.equals(message.getFrom(), clientId)) {
                ChatRoomMessageEvent event = new ChatRoomMessageEvent(clientId);
                event.setMessage(message);
                event.setConversation(conversation);
                EventBus.getDefault().post(event);
            }
        } else {
            // A client that is neither the stored IM client nor in a chat room is closed, and no
            // callback reports the outcome.
            client.close(null);
        }
    }

    /**
     * Saves a ConversationInfo built from the conversation's order metadata and last message. It
     * returns without saving when the metadata is absent or incomplete, or when the last message
     * is neither text nor image.
     */
    private void updateConversationSummary(AVIMConversation conversation) {
        if (conversation == null) {
            return;
        }
        ConversationMeta conversationMeta = ConversationUtils.parseMeta(conversation);
        if (conversationMeta == null) {
            return;
        }
        String orderId = conversationMeta.getOrderId();
        String buyerId = conversationMeta.getBuyerId();
        String sellerId = conversationMeta.getSellerId();
        // All three ids must be non-empty; keys missing from the metadata come back as null and
        // stop here.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(buyerId) || TextUtils.isEmpty(sellerId)) {
            return;
        }
        AVIMMessage lastMessage = conversation.getLastMessage();
        ConversationInfo conversationInfo = new ConversationInfo();
        if (lastMessage instanceof AVIMTextMessage) {
            conversationInfo.setPeerId(((AVIMTextMessage) lastMessage).getText());
        } else if (lastMessage instanceof AVIMImageMessage) {
            // Image messages are summarised by a localized placeholder string rather than their
            // content.
            conversationInfo.setPeerId(LocalizationManager.getInstance().getText(R.string.mtm_text_chats_message_pic).toString());
        } else {
            Logger.warn("parseConversation msg not support.");
            return;
        }
        conversationInfo.setConversationId(conversation.getConversationId());
        conversationInfo.setOwnerId(orderId);
        // Picks the counterpart: if buyerId equals the current wallet id, sellerId is stored
        // through setOrderId; otherwise buyerId is.
        boolean isBuyer = TextUtils.equals(WalletHelper.getWalletId(), buyerId);
        conversationInfo.setTimestamp(conversation.getUpdatedAt().getTime());
        conversationInfo.setOrderId(isBuyer ? sellerId : buyerId);
        ConversationManager.getInstance().saveConversation(conversationInfo);
    }
}
