// Stand-in for LeanCloud's AVIMTypedMessage: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

/**
 * A message of a known type; the built-in types are in AVIMReservedMessageType.
 */
public class AVIMTypedMessage extends AVIMMessage {
    private final int messageType;

    protected AVIMTypedMessage(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
