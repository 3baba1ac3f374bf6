// Stand-in for LeanCloud's AVIMConversation: a small working replacement on this machine. The
// conversations, their members and their messages are kept in this process.
package com.avos.avoscloud.im.v2;

import android.util.Log;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.SignatureFactory;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One client's view of a conversation. The app's backend names its conversations by id: the first
 * lookup of an id makes the conversation here, and a client that looks up an ordinary conversation
 * by its id is taken as one of its members; a chat room is joined instead. A message that a member
 * sends is kept in the conversation's history and reaches the message handlers of every other
 * member whose client is open.
 */
public class AVIMConversation {
    /**
     * The code the service gives a message sent to a conversation the client is not a member of.
     */
    private static final int NOT_A_MEMBER = 4401;
    private static final Map<String, Record> records = new HashMap<>();

    private final AVIMClient client;
    private final Record record;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        synchronized (records) {
            this.record = records.get(conversationId);
        }
    }

    public String getConversationId() {
        return record.id;
    }

    /**
     * An attribute that the conversation was made with; nothing in this process sets any.
     */
    public Object get(String key) {
        synchronized (records) {
            return record.attributes.get(key);
        }
    }

    public AVIMMessage getLastMessage() {
        synchronized (records) {
            return record.messages.isEmpty() ? null : record.messages.get(record.messages.size() - 1);
        }
    }

    /**
     * When the conversation was made or last got a message.
     */
    public Date getUpdatedAt() {
        synchronized (records) {
            return new Date(record.updatedAt.getTime());
        }
    }

    /**
     * The signature factory, when one is set, must sign the join (action "invite").
     */
    public void join(final AVIMConversationCallback callback) {
        AVIMClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = checkOpen();
                SignatureFactory factory = AVIMClient.getSignatureFactory();
                if (error == null && factory != null) {
                    try {
                        factory.createConversationSignature(record.id, client.getClientId(),
                                Collections.singletonList(client.getClientId()), "invite");
                    } catch (SignatureFactory.SignatureException e) {
                        error = new AVIMException(e.getCode(), e.getMessage());
                    }
                }
                if (error == null) {
                    synchronized (records) {
                        record.members.add(client.getClientId());
                    }
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    public void quit(final AVIMConversationCallback callback) {
        AVIMClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = checkOpen();
                if (error == null) {
                    synchronized (records) {
                        record.members.remove(client.getClientId());
                    }
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    /**
     * The message is sending when this returns; it is sent, or failed when the client is not open
     * or not a member, when the callback runs. The other members get it after that.
     */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
        message.from = client.getClientId();
        message.conversationId = record.id;
        AVIMClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = checkOpen();
                if (error == null && !isMember()) {
                    error = new AVIMException(NOT_A_MEMBER, "not a member of the conversation");
                }
                if (error != null) {
                    message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
                    if (callback != null) {
                        callback.done(error);
                    }
                    return;
                }

                message.messageId = UUID.randomUUID().toString().replace("-", "");
                message.timestamp = System.currentTimeMillis();
                message.onSend();
                final List<String> receivers;
                synchronized (records) {
                    record.messages.add(message);
                    record.updatedAt = new Date(message.timestamp);
                    receivers = new ArrayList<>(record.members);
                }
                message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
                if (callback != null) {
                    callback.done(null);
                }
                if (message instanceof AVIMTypedMessage) {
                    AVIMClient.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver((AVIMTypedMessage) message, receivers);
                        }
                    });
                }
            }
        });
    }

    /**
     * The latest messages, at most limit of them, oldest first.
     */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryPage(null, 0, limit, callback);
    }

    /**
     * The messages before the one with this id (or, when it is not found, before this time), at
     * most limit of them, oldest first.
     */
    public void queryMessages(String messageId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        queryPage(messageId, timestamp, limit, callback);
    }

    /**
     * A null messageId asks for the latest page.
     */
    private void queryPage(final String messageId, final long timestamp, final int limit,
                           final AVIMMessagesQueryCallback callback) {
        AVIMClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = checkOpen();
                if (error != null) {
                    callback.done(null, error);
                    return;
                }
                List<AVIMMessage> page;
                synchronized (records) {
                    int end = messageId == null ? record.messages.size() : -1;
                    for (int i = 0; end < 0 && i < record.messages.size(); i++) {
                        if (record.messages.get(i).getMessageId().equals(messageId)) {
                            end = i;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                        while (end < record.messages.size() && record.messages.get(end).getTimestamp() < timestamp) {
                            end++;
                        }
                    }
                    page = new ArrayList<>(record.messages.subList(Math.max(0, end - limit), end));
                }
                callback.done(page, null);
            }
        });
    }

    /**
     * Finds the conversations that meet every condition; see AVIMConversationsQuery for the keys.
     */
    static List<AVIMConversation> find(AVIMClient client, Map<String, Object> conditions) {
        List<AVIMConversation> result = new ArrayList<>();
        synchronized (records) {
            Object id = conditions.get("objectId");
            if (id != null) {
                Record record = records.get(id.toString());
                if (record == null) {
                    record = new Record(id.toString(), Boolean.TRUE.equals(conditions.get("tr")));
                    records.put(record.id, record);
                }
                if (record.matches(conditions)) {
                    if (!record.isTransient) {
                        record.members.add(client.getClientId());
                    }
                    result.add(viewOf(client, record));
                }
            } else {
                for (Record record : records.values()) {
                    if (record.matches(conditions)) {
                        result.add(viewOf(client, record));
                    }
                }
            }
        }
        return result;
    }

    private void deliver(AVIMTypedMessage message, List<String> receivers) {
        for (String memberId : receivers) {
            if (memberId.equals(client.getClientId())) {
                continue;
            }
            AVIMClient receiver = AVIMClient.find(memberId);
            if (receiver == null || !receiver.isOpen()) {
                continue;
            }
            AVIMConversation view;
            synchronized (records) {
                view = viewOf(receiver, record);
            }
            if (AVOSCloud.isDebugLogEnabled()) {
                Log.d("AVIMConversation", "message " + message.getMessageId() + " to " + memberId);
            }
            AVIMMessageManager.dispatch(message, view, receiver);
        }
    }

    private AVIMException checkOpen() {
        return client.isOpen() ? null : new AVIMException(AVIMClient.CLIENT_NOT_OPEN, "client not open");
    }

    private boolean isMember() {
        synchronized (records) {
            return record.members.contains(client.getClientId());
        }
    }

    private static AVIMConversation viewOf(AVIMClient client, Record record) {
        AVIMConversation view = record.views.get(client.getClientId());
        if (view == null) {
            view = record.isTransient ? new AVIMChatRoom(client, record.id) : new AVIMConversation(client, record.id);
            record.views.put(client.getClientId(), view);
        }
        return view;
    }

    /**
     * A conversation as this process keeps it, shared by the views of all clients.
     */
    private static final class Record {
        final String id;
        final boolean isTransient;
        final Map<String, Object> attributes = new HashMap<>();
        final Set<String> members = new LinkedHashSet<>();
        final List<AVIMMessage> messages = new ArrayList<>();
        final Map<String, AVIMConversation> views = new HashMap<>();
        Date updatedAt = new Date();

        Record(String id, boolean isTransient) {
            this.id = id;
            this.isTransient = isTransient;
        }

        boolean matches(Map<String, Object> conditions) {
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                Object value = condition.getValue();
                Object actual;
                if ("objectId".equals(condition.getKey())) {
                    actual = id;
                    value = value == null ? null : value.toString();
                } else if ("tr".equals(condition.getKey())) {
                    actual = isTransient;
                } else {
                    actual = attributes.get(condition.getKey());
                }
                if (actual == null ? value != null : !actual.equals(value)) {
                    return false;
                }
            }
            return true;
        }
    }
}
