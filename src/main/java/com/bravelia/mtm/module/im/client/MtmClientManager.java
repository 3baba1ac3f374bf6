/*
 * Opens and closes the main messaging client using credentials kept in PrefsStore. If no username
 * or password is stored, open first fetches them through GetConfigTask; otherwise it logs in with
 * the stored values. Username, password and channel are written back only after the client opens,
 * and a failed login clears all three. getClient derives the client from the user kept after a
 * successful open.
 */
package com.bravelia.mtm.module.im.client;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientOpenOption;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.BannerInfo;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mtm.module.im.ConversationActivity;
import com.bravelia.mtm.module.im.conversation.ConversationManager;
import com.bravelia.mtm.request.GetConfigTask;

public class MtmClientManager implements ImClient {
    /**
     * Kept only after a successful open and cleared when close completes.
     */
    private AVUser user;

    /**
     * Request that fetches credentials when none are stored; it is unpaused before each fetch.
     */
    private GetConfigTask userRepository = new GetConfigTask();

    public static MtmClientManager create() {
        return new MtmClientManager();
    }

    private MtmClientManager() {
    }

    @Override
    public void open(final OpenCallback callback) {
        final String username = PrefsStore.getImUserId();
        final String password = PrefsStore.getImUserPassword();
        // Saved later through PrefsStore.setImClient; ChatMessageHandler compares client ids with
        // this value.
        final String channel = PrefsStore.getImClient();
        // A null fetch result leaves the callback uncalled.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            // No stored credentials: fetch them from the server first
            userRepository.setPaused(false);
            userRepository.execute(null, new UseCase.Callback<BannerInfo>() {
                @Override
                public void onSuccess(BannerInfo imInfo) {
                    if (imInfo != null) {
                        // The fetched BannerInfo carries the username in its subtitle, the
                        // password in its url and the channel in its title.
                        loginAndOpen(imInfo.getSubtitle(), imInfo.getUrl(), imInfo.getTitle(), callback);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // A fetch error reports failure, and nothing is stored.
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } else {
            // Stored credentials go straight to login; the channel is not checked here and may be
            // null.
            loginAndOpen(username, password, channel, callback);
        }
    }

    /**
     * Logs in, opens the client tagged "mobile" with forced single login, and saves username,
     * password and channel only if the open succeeds.
     */
    private void loginAndOpen(String username, String password, final String channel, final OpenCallback callback) {
        AVUser.logInInBackground(username, password, new LogInCallback<AVUser>() {
            @Override
            public void done(final AVUser avUser, AVException e) {
                // A failed login wipes all stored credentials, so the next open fetches them
                // again; the callback reports failure.
                if (e != null) {
                    PrefsStore.setImUserId(null);
                    PrefsStore.setImUserPassword(null);
                    PrefsStore.setImClient(null);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    AVIMClientOpenOption option = new AVIMClientOpenOption();
                    option.setForceSingleLogin(true);
                    AVIMClient client = AVIMClient.getInstance(avUser, "mobile");
                    client.open(option, new AVIMClientCallback() {
                        @Override
                        public void done(AVIMClient client, AVIMException e) {
                            final boolean isSuc = e == null;
                            // If the open fails after a good login, the previously stored values
                            // are kept and user stays unchanged.
                            if (isSuc) {
                                MtmClientManager.this.user = avUser;
                                PrefsStore.setImUserId(username);
                                PrefsStore.setImUserPassword(password);
                                PrefsStore.setImClient(channel);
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
        userRepository.setPaused(false);
        // Releases ConversationManager state before closing, even when the client is already gone.
        ConversationManager.getInstance().release();
        AVIMClient client = getClient();
        if (client == null) {
            Logger.debug(ConversationActivity.TAG + "---already closed");
        } else {
            client.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        Logger.debug("MtmUserManager", "---closeMtmChatClient success");
                    } else {
                        Logger.debug("MtmUserManager", "---closeMtmChatClient exception---" + e.getMessage());
                    }
                    // Cleared whether or not close failed; getClient keeps returning the client
                    // until then.
                    user = null;
                }
            });
        }
    }

    @Override
    public AVIMClient getClient() {
        return user != null ? AVIMClient.getInstance(user, "mobile") : null;
    }
}
