// Stand-in for LeanCloud's AVIMConversationQueryCallback: a small working replacement on this
// machine.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

/**
 * Gets the conversations a query found, on the main thread.
 */
public abstract class AVIMConversationQueryCallback {

    public abstract void done(List<AVIMConversation> conversations, AVIMException e);
}
