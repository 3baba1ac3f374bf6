/*
 * Base event carrying the receiving client's id plus a message and a conversation. The message and
 * conversation are set after construction and stay null until then.
 */
package com.bravelia.mtm.module.im.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class ClientMessageEvent {
    /**
     * Id of the client that received the message, fixed at construction.
     */
    private String clientId;
    private AVIMTypedMessage message;
    private AVIMConversation conversation;

    public ClientMessageEvent(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setMessage(AVIMTypedMessage message) {
        this.message = message;
    }

    public AVIMTypedMessage getMessage() {
        return message;
    }

    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public AVIMConversation getConversation() {
        return conversation;
    }
}
