/*
 * Opens and closes a separate messaging client for chat rooms, using a username, password and
 * signature that the caller sets before calling open. open logs in in the background, installs a
 * signature factory, and then opens the client with forced single login. The user is kept only
 * after the client opens. getClient derives the client from that user, so it returns null before
 * then and after close finishes.
 */
package com.bravelia.mtm.module.im.client;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.Signature;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientOpenOption;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mtm.module.im.ConversationActivity;

public class ChatRoomUserManager implements ImClient {
    /**
     * Set only after a successful client open and cleared when close completes; getClient depends
     * on it.
     */
    private AVUser user;
    /**
     * Caller-supplied signature, handed to SessionSignatureFactory once login succeeds.
     */
    private Signature signature;
    private String username;
    private String password;

    public static ChatRoomUserManager create() {
        return new ChatRoomUserManager();
    }

    private ChatRoomUserManager() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }

    @Override
    public void open(final OpenCallback callback) {
        // Missing credentials fail at once through the callback, with no network call.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            loginAndOpen(username, password, callback);
        }
    }

    private void loginAndOpen(String username, String password, final OpenCallback callback) {
        AVUser.logInInBackground(username, password, new LogInCallback<AVUser>() {
            @Override
            public void done(final AVUser avUser, AVException e) {
                // A login failure is reported as false and leaves all fields unchanged.
                if (e != null) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    AVIMClientOpenOption option = new AVIMClientOpenOption();
                    option.setForceSingleLogin(true);
                    AVIMClient client = AVIMClient.getInstance(avUser, "mobile");
                    // Set before client.open, pairing the preset signature with the session token
                    // of the user who just logged in.
                    AVIMClient.setSignatureFactory(new SessionSignatureFactory(signature, avUser.getSessionToken()));
                    client.open(option, new AVIMClientCallback() {
                        @Override
                        public void done(AVIMClient client, AVIMException e) {
                            final boolean isSuc = e == null;
                            if (isSuc) {
                                // Assigned only on success, so a failed open leaves getClient
                                // returning whatever it returned before.
                                ChatRoomUserManager.this.user = avUser;
                            }
                            if (callback != null) {
                                callback.onResult(isSuc);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void close() {
        AVIMClient client = getClient();
        // With no user, the client counts as already closed and no close request is sent.
        if (client == null) {
            Logger.debug(ConversationActivity.TAG + "---already closed");
        } else {
            client.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        Logger.debug("ChatRoomUserManager", "---closeMtmChatClient success");
                    } else {
                        Logger.debug("ChatRoomUserManager", "---closeMtmChatClient exception---" + e.getMessage());
                    }
                    // Cleared whether or not close failed; until this callback runs, getClient
                    // still returns the client.
                    user = null;
                }
            });
        }
    }

    @Override
    public AVIMClient getClient() {
        // The client is looked up each time by user and the fixed "mobile" tag, not cached.
        return user != null ? AVIMClient.getInstance(user, "mobile") : null;
    }
}
