// Stand-in for LeanCloud's AVIMConversationCallback: a small working replacement on this machine.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

/**
 * Gets the result of a conversation call (join, quit, send), on the main thread.
 */
public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
