/*
 * Event for a message from another user on the stored IM client, posted through
 * ConversationManager by ChatMessageHandler.
 */
package com.bravelia.mtm.module.im.event;

public class UserMessageEvent extends ClientMessageEvent {
    public UserMessageEvent(String clientId) {
        super(clientId);
    }
}
