// Stand-in for LeanCloud's AVIMTypedMessageHandler: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

/**
 * Gets, on the main thread, each typed message that reaches an open client of this process, with
 * that client's view of the conversation.
 */
public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {

    public abstract void onMessage(T message, AVIMConversation conversation, AVIMClient client);
}
