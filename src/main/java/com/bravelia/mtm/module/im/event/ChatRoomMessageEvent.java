/*
 * Event for a chat-room message from another user, posted on the default EventBus by
 * ChatMessageHandler.
 */
package com.bravelia.mtm.module.im.event;

public class ChatRoomMessageEvent extends ClientMessageEvent {
    public ChatRoomMessageEvent(String clientId) {
        super(clientId);
    }
}
