/*
 * Mutable holder for one conversation's ids and time; ConversationManager.saveConversation copies
 * each field into an Account before storing it.
 */
package com.bravelia.mtm.module.im.conversation;

public class ConversationInfo {
    private String conversationId;
    private String ownerId;
    private String peerId;
    /**
     * Copied unchanged into the Account expiry; no unit is fixed here.
     */
    private long timestamp;
    /**
     * Also the key that saveConversation checks against the store cache.
     */
    private String orderId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String id) {
        conversationId = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String id) {
        ownerId = id;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String id) {
        peerId = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public void setOrderId(String id) {
        orderId = id;
    }

    public String getOrderId() {
        return orderId;
    }
}
