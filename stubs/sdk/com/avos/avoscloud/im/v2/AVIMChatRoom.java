// Stand-in for LeanCloud's AVIMChatRoom: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

/**
 * A chat room (a transient conversation): a client gets and may send its messages only after it
 * has joined.
 */
public class AVIMChatRoom extends AVIMConversation {

    AVIMChatRoom(AVIMClient client, String conversationId) {
        super(client, conversationId);
    }
}
