/*
 * Base data for a chat message. It holds a fixed type chosen by the subclass constructor, plus a
 * sender mobile, avatar URL, delivery status and pending flag, all mutable through setters and
 * read by the row holders when binding.
 */
package com.bravelia.mobi.module.chatroom.model;

public abstract class ChatMessage {
    /**
     * For right-side rows, the holder shows the error icon for FAILED and NONE, a spinner for
     * SENDING, and hides the status area for RECEIPT.
     */
    public enum MessageStatus {
        MESSAGE_STATUS_FAILED,      // 失败
        MESSAGE_STATUS_SENT,        // 已经发送成功
        MESSAGE_STATUS_SENDING,     // 正在发送中
        MESSAGE_STATUS_NONE,
        MESSAGE_STATUS_RECEIPT

    }

    public enum MessageType {
        TEXT, IMAGE
    }

    private MessageType type;
    private String mobile;
    private String avatarUrl;
    /**
     * Starts null; set it before binding a right-side row, whose bind switches on it.
     */
    private MessageStatus status;

    public ChatMessage(MessageType type) {
        this.type = type;
    }

    public MessageType getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    private boolean pending;

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }
}
