// Stand-in for LeanCloud's AVIMMessage: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

/**
 * A message of a conversation. Sending it fills in its id, sender, conversation and time, and its
 * status goes from sending to sent, or to failed.
 */
public class AVIMMessage {

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone,
        AVIMMessageStatusSending,
        AVIMMessageStatusSent,
        AVIMMessageStatusReceipt,
        AVIMMessageStatusFailed
    }

    String messageId;
    String from;
    String conversationId;
    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getMessageId() {
        return messageId;
    }

    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    /**
     * Runs as the message is sent, before the members get it; a message with a file makes the file
     * reachable here.
     */
    protected void onSend() {
    }
}
