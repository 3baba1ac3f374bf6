/*
 * Pairs an IM message with a sender id for the chat list. It has no equals override, so two items
 * are equal only when they are the same object.
 */
package com.bravelia.mtm.module.im;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class MessageItem {
    public String senderId;
    public AVIMMessage message;

    public String getSenderId() {
        return senderId;
    }

    public AVIMMessage getMessage() {
        return message;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setMessage(AVIMMessage message) {
        this.message = message;
    }
}
