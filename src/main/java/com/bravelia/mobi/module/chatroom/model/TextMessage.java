/*
 * Text chat message: it fixes its type to TEXT and carries the string the text row displays.
 */
package com.bravelia.mobi.module.chatroom.model;

public class TextMessage extends ChatMessage {
    private String text;

    public TextMessage() {
        super(MessageType.TEXT);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
