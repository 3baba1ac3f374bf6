// Stand-in for LeanCloud's AVIMMessagesQueryCallback: a small working replacement on this machine.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

/**
 * Gets a page of a conversation's messages, oldest first, on the main thread.
 */
public abstract class AVIMMessagesQueryCallback {

    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
