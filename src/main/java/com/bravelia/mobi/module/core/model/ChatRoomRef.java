/*
 * Immutable wrapper around one ChatMessage, fixed at construction, with no setter.
 */
package com.bravelia.mobi.module.core.model;

import com.bravelia.mobi.module.chatroom.model.ChatMessage;

public class ChatRoomRef {
    private ChatMessage chatRoom;

    public ChatRoomRef(ChatMessage chatRoom) {
        this.chatRoom = chatRoom;
    }

    public ChatMessage getChatRoom() {
        return chatRoom;
    }
}
