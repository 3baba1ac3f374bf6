// Stand-in for LeanCloud's AVIMConversationsQuery: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds conversations by equal values: "objectId" is the conversation id, "tr" whether it is a
 * chat room, any other key one of its attributes.
 */
public class AVIMConversationsQuery {
    private final AVIMClient client;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    AVIMConversationsQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationsQuery whereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }

    /**
     * Needs an open client; see AVIMConversation.find for what a lookup by id does.
     */
    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final Map<String, Object> query = new LinkedHashMap<>(conditions);
        AVIMClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!client.isOpen()) {
                    callback.done(null, new AVIMException(AVIMClient.CLIENT_NOT_OPEN, "client not open"));
                    return;
                }
                List<AVIMConversation> conversations = AVIMConversation.find(client, query);
                callback.done(conversations, null);
            }
        });
    }
}
