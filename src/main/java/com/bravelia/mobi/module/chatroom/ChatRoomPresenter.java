/*
 * Holds the state of one chat conversation. openConversation creates a session for a topic id, and
 * registerListeners joins it. Once joined, incoming messages are mirrored as ChatMessage items in
 * display order. Sent messages go through the session and are appended locally at once. Later send
 * success or failure is matched back to the stored item by object identity, rebound and redrawn.
 * The destroyed flag keeps join callbacks from touching the view after destroy.
 */
package com.bravelia.mobi.module.chatroom;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.chatroom.model.ChatMessage;
import com.bravelia.mobi.module.chatroom.model.ImageMessage;
import com.bravelia.mobi.module.chatroom.model.TextMessage;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.module.im.conversation.ConversationSession;
import com.bravelia.mtm.module.im.conversation.ConversationUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatRoomPresenter extends BasePresenter<ChatRoomContract.ChatView> implements ChatRoomContract.ChatPresenter {

    private AVIMConversation conversation;
    private ConversationSession conversationManager;
    /**
     * messages holds the display order. messageMap links each ChatMessage to the message it was
     * built from, and both hold the same entries, capped at 500.
     */
    private List<ChatMessage> messages = new LinkedList<>();
    private Map<ChatMessage, AVIMMessage> messageMap = new LinkedHashMap<>();
    /**
     * Compared with each message's sender name in bindMessage to mark the current user's own
     * messages.
     */
    private String maskedPhone;
    private String userId;
    private boolean destroyed;

    public ChatRoomPresenter(ChatRoomContract.ChatView view) {
        super(view);
    }

    @Override
    public void openConversation(String title, String topicId) {
        // The view reset here is paired with the release call in each of the three join callbacks.
        getView().reset();
        getView().setTitle(title);
        UserProfile2 currentUser = UserHelper.getCurrentUser();
        // With no current user, both userId and maskedPhone become empty strings.
        userId = currentUser == null ? "" : currentUser.getPostcode();
        maskedPhone = currentUser == null ? "" : maskPhone(currentUser.getCity());
        conversationManager = ConversationSession.create(topicId);
        registerListeners();
    }

    private void registerListeners() {
        // onReady and onError both end in showError. Only onJoined with a non-null conversation
        // stores it and starts listening for messages.
        conversationManager.loadConversation(new ConversationSession.JoinCallback() {
            @Override
            public void onReady() {
                if (!destroyed) {
                    getView().release();
                    getView().showError();
                }
            }

            @Override
            public void onJoined(AVIMConversation item) {
                if (!destroyed) {
                    getView().release();
                    if (item == null) {
                        getView().showError();
                    } else {
                        conversation = item;
                        queryHistory();
                    }
                }
            }

            @Override
            public void onError() {
                if (!destroyed) {
                    getView().release();
                    getView().showError();
                }
            }
        });
        // Success and failure share one handler, because the new status is read from the message
        // itself in bindMessage.
        conversationManager.setListener(new ConversationSession.SendListener() {
            @Override
            public void onSent(AVIMConversation item, AVIMMessage message) {
                onMessageStatusChanged(message);
            }

            @Override
            public void onSendFailed(AVIMConversation item, AVIMMessage message) {
                onMessageStatusChanged(message);
            }
        });
    }

    private void onMessageStatusChanged(AVIMMessage message) {
        // Matching uses ==, so only the exact instance passed to sendMessage is found. The scan is
        // linear over at most 500 entries and stops at the first hit.
        for (Map.Entry<ChatMessage, AVIMMessage> entry : messageMap.entrySet()) {
            AVIMMessage targetMessage = entry.getValue();
            if (message == targetMessage) {
                bindMessage(entry.getKey(), targetMessage);
                getView().showMessages(messages);
                break;
            }
        }
    }

    private void queryHistory() {
        // This only registers a listener for incoming messages; each non-null message is appended
        // as it arrives.
        conversationManager.setMessageListener(new ConversationSession.MessageListener() {
            @Override
            public void onMessage(AVIMConversation item, AVIMMessage message) {
                if (message != null) {
                    appendMessage(message);
                }
            }
        });
    }

    private Map<String, Object> buildAttrs() {
        return ConversationUtils.buildChatRoomUserAttrs(maskedPhone, userId);
    }

    @Override
    public void sendText(String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setAttrs(buildAttrs());
        message.setText(text);
        sendMessage(message, false);
    }

    @Override
    public void resendMessage(ChatMessage item) {
        // If the item was evicted by the 500 cap, the lookup returns null and nothing is sent.
        // Passing true keeps a resent message from being appended a second time.
        sendMessage(messageMap.get(item), true);
    }

    private void sendMessage(AVIMMessage message, boolean needCheckExist) {
        // A null message, or a call before openConversation, is dropped without any feedback.
        if (message != null && conversationManager != null) {
            conversationManager.sendMessage(conversation, message);
            if (!needCheckExist) {
                appendMessage(message);
            }
        }
    }

    @Override
    public void sendImage(String imagePath) {
        // If the image message constructor throws IOException, the failure is only logged and
        // nothing is sent or shown.
        try {
            AVIMImageMessage message = new AVIMImageMessage(imagePath);
            message.setAttrs(buildAttrs());
            sendMessage(message, false);
        } catch (IOException e) {
            Logger.debug("ChatRoomPresenter", "sendImage " + e.getMessage());
        }
    }

    private void appendMessage(AVIMMessage message) {
        if (message != null) {
            // At 500 entries, the oldest item is removed from both the list and the map before
            // adding. For example, 500 entries become 499, and then 500 again after the add.
            if (messageMap.size() >= 500) {
                ChatMessage item = messages.remove(0);
                messageMap.remove(item);
            }
            ChatMessage result = null;
            // Messages that are neither text nor image leave result null and are ignored.
            if (message instanceof AVIMTextMessage) {
                result = new TextMessage();
            } else if (message instanceof AVIMImageMessage) {
                result = new ImageMessage();
            }
            if (result != null) {
                bindMessage(result, message);
                messages.add(result);
                messageMap.put(result, message);
                getView().showMessages(messages);
                // The index is the new last position. The view scrolls only if it is already at
                // the bottom.
                getView().scrollToPosition(messages.size() - 1);
            }
        }
    }

    private void bindMessage(ChatMessage result, AVIMMessage message) {
        if (result != null) {
            ChatMessage.MessageStatus status = null;
            // A status with no matching case here leaves status null on the item.
            switch (message.getMessageStatus()) {
                case AVIMMessageStatusFailed:
                    status = ChatMessage.MessageStatus.MESSAGE_STATUS_FAILED;
                    break;
                case AVIMMessageStatusSent:
                    status = ChatMessage.MessageStatus.MESSAGE_STATUS_SENT;
                    break;
                case AVIMMessageStatusSending:
                    status = ChatMessage.MessageStatus.MESSAGE_STATUS_SENDING;
                    break;
                case AVIMMessageStatusNone:
                    status = ChatMessage.MessageStatus.MESSAGE_STATUS_NONE;
                    break;
                case AVIMMessageStatusReceipt:
                    status = ChatMessage.MessageStatus.MESSAGE_STATUS_RECEIPT;
                    break;
            }

            String mobile = "";
            String avatarUrl = "";
            boolean isPending = false;
            // The sender name and avatar come from the message attributes. A message counts as
            // pending, meaning the user's own, when the sender name equals maskedPhone; untyped
            // messages keep the empty defaults.
            if (message instanceof AVIMTypedMessage) {
                AVIMTypedMessage typedMessage = (AVIMTypedMessage) message;
                mobile = ConversationUtils.getChatRoomUserName(typedMessage);
                avatarUrl = ConversationUtils.getChatRoomUserImageUrl(typedMessage);
                isPending = StringUtils.isEqual(maskedPhone, mobile);
            }

            if (message instanceof AVIMTextMessage && result instanceof TextMessage) {
                AVIMTextMessage avimTextMessage = (AVIMTextMessage) message;
                TextMessage textMessage = (TextMessage) result;
                textMessage.setText(avimTextMessage.getText());
                textMessage.setStatus(status);
                textMessage.setMobile(mobile);
                textMessage.setAvatarUrl(avatarUrl);
                textMessage.setPending(isPending);
            } else if (message instanceof AVIMImageMessage && result instanceof ImageMessage) {
                AVIMImageMessage avimImageMessage = (AVIMImageMessage) message;
                ImageMessage imageMessage = (ImageMessage) result;
                imageMessage.setLocalPath(avimImageMessage.getLocalFilePath());
                imageMessage.setRemoteUrl(avimImageMessage.getFileUrl());
                imageMessage.setWidth(avimImageMessage.getHeight());
                imageMessage.setHeight(avimImageMessage.getWidth());
                imageMessage.setStatus(status);
                imageMessage.setMobile(mobile);
                imageMessage.setAvatarUrl(avatarUrl);
                imageMessage.setPending(isPending);
            }
        }
    }

    @Override
    public void closeConversation() {
        if (conversationManager != null) {
            // The session is quit with no callback, and refresh then closes the screen without
            // waiting for the quit to finish.
            conversationManager.quit(null);
        }
        getView().refresh();
    }

    /**
     * Keeps the last four characters and masks the ones before them. For example, "12345678901"
     * (length 11) becomes "123" plus "****" plus "8901", which is "123****8901". "123456" becomes
     * "**3456". A value of four characters or fewer is returned unchanged.
     */
    private String maskPhone(String phone) {
        String result = "";
        int length = phone.length();
        if (length > 4) {
            String lastFourNumbers = phone.substring(length - 4, length);
            if (length >= 8) {
                result = phone.substring(0, length - 8) + "****" + lastFourNumbers;
            } else if (length == 7) {
                result = "***" + lastFourNumbers;
            } else if (length == 6) {
                result = "**" + lastFourNumbers;
            } else if (length == 5) {
                result = "*" + lastFourNumbers;
            }
            return result;
        } else {
            return phone;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Setting the flag makes any later join callback skip the view, and the session is then
        // released.
        destroyed = true;
        if (conversationManager != null) {
            conversationManager.release();
        }
    }
}
