/*
 * Joins one chat room identified by key and forwards its incoming messages. loadConversation
 * fetches an ArticleSummary, then joinConversation opens the user IM client, queries the
 * conversation, joins it and reports through JoinCallback. Each async step rechecks quitting, so a
 * quit requested mid-load leaves or abandons the join. quit, the notify methods and release share
 * the joinPending, fetching, quitting and quitInProgress flags, which decide whether a quit is
 * deferred or sent now. setMessageListener subscribes the session to EventBus;
 * onChatRoomMessageReceived passes on only events for the joined conversation, and release undoes
 * the subscription and cancels the fetch.
 */
package com.bravelia.mtm.module.im.conversation;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationsQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.bravelia.mobi.api.ConversationFetcher;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.ArticleSummary;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mtm.module.im.event.ChatRoomMessageEvent;
import com.bravelia.mtm.module.im.client.ImClient;
import com.bravelia.mtm.module.im.client.ImManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationSession {
    private AVIMConversation conversation;
    /**
     * Set from the fetched summary's title; once non-blank, received events must carry this client
     * id.
     */
    private String targetUserId;
    private String key;
    /**
     * Checked by loadConversation and again after each async step of joinConversation.
     */
    private boolean quitting;
    /**
     * Blocks overlapping quits while a server quit is outstanding; a second quit in that time is
     * dropped and its callback never runs.
     */
    private boolean quitInProgress;
    /**
     * True from the start of a load until its callback has been notified.
     */
    private boolean joinPending;
    /**
     * True while the summary fetch of a load is in flight; release() cancels it.
     */
    private boolean fetching;

    private ConversationFetcher fetcher = new ConversationFetcher();
    private MessageListener messageListener;
    /**
     * Lets setMessageListener register once and release unregister only when registered.
     */
    private boolean registered;

    public static ConversationSession create(String key) {
        return new ConversationSession(key);
    }

    private ConversationSession(String key) {
        this.key = key;
    }

    /**
     * A null summary or pending quit fails at once; otherwise the chain continues asynchronously,
     * and each of its branches ends in one notify call.
     */
    private void joinConversation(final ArticleSummary articleSummary, final JoinCallback joinCallback) {
        if (quitting) {
            quit(null);
            notifyFailed(joinCallback);
            return;
        }

        if (articleSummary == null) {
            notifyFailed(joinCallback);
            return;
        }

        targetUserId = articleSummary.getTitle();
        ImManager.getInstance().openUserClient(new ImClient.OpenCallback() {
            @Override
            public void onResult(boolean result) {
                // A false result ends the load through onReady rather than onError, with no
                // conversation joined.
                if (!result) {
                    notifyReady(joinCallback);
                    return;
                }

                final AVIMClient client = ImManager.getInstance().getUserClient();
                if (client == null) {
                    notifyFailed(joinCallback);
                    return;
                }

                if (quitting) {
                    quit(null);
                    notifyFailed(joinCallback);
                    return;
                }

                AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
                // Matches the room whose objectId equals getSummary() and whose tr field is true;
                // only the first hit is joined.
                conversationsQuery.whereEqualTo("objectId", articleSummary.getSummary());
                conversationsQuery.whereEqualTo("tr", true);
                conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> list, AVIMException ex) {
                        if (ex != null || list == null || list.isEmpty()) {
                            notifyFailed(joinCallback);
                            return;
                        }

                        if (quitting) {
                            quit(null);
                            notifyFailed(joinCallback);
                            return;
                        }

                        final AVIMConversation conversation = list.get(0);
                        if (conversation == null) {
                            notifyFailed(joinCallback);
                            return;
                        }

                        conversation.join(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException ex) {
                                if (ex != null) {
                                    notifyFailed(joinCallback);
                                    return;
                                }

                                // Stored before the quitting check so quit(null) has a joined
                                // conversation to leave on the server; without it the room would
                                // stay joined after the failure is reported.
                                ConversationSession.this.conversation = conversation;

                                if (quitting) {
                                    quit(null);
                                    notifyFailed(joinCallback);
                                    return;
                                }

                                notifyJoined(joinCallback, conversation);
                            }
                        });
                    }
                });
            }
        }, articleSummary.getUsername(), articleSummary.getPassword(), articleSummary.getSignature(),
                articleSummary.getTimestamp(), articleSummary.getTag());
    }

    public void loadConversation(final JoinCallback joinCallback) {
        if (quitting) {
            quit(null);
            notifyFailed(joinCallback);
            return;
        }

        // joinPending spans the whole load and fetching only the fetch, so quit and release can
        // tell which stage is running.
        joinPending = true;
        fetcher.setPaused(false);
        fetching = true;
        fetcher.execute(ConversationFetcher.buildParams(key), new UseCase.Callback<ArticleSummary>() {
            @Override
            public void onSuccess(ArticleSummary articleSummary) {
                fetching = false;
                joinConversation(articleSummary, joinCallback);
            }

            @Override
            public void onError(int code, String message) {
                fetching = false;
                // Trace: quit() during the fetch leaves quitting true because joinPending is true;
                // quit(null) here keeps it true, then notifyFailed clears joinPending and, with
                // nothing joined, quitting.
                if (quitting) {
                    quit(null);
                }
                notifyFailed(joinCallback);
            }
        });
    }

    /**
     * Keeps quitting set when nothing is joined yet but a join is in flight, so it quits on its
     * next step; when nothing is joined, quitCallback is never called.
     */
    public void quit(final QuitCallback quitCallback) {
        if (quitInProgress) {
            return;
        }

        quitting = true;
        if (conversation == null) {
            quitting = joinPending;
            quitInProgress = false;
            return;
        }

        quitInProgress = true;
        conversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException ex) {
                quitInProgress = false;
                boolean result = ex == null;
                // On failure quitting stays true and the conversation is kept, so a later quit
                // retries and a later load quits before fetching.
                if (result) {
                    quitting = false;
                    conversation = null;
                }

                if (quitCallback != null) {
                    if (result) {
                        quitCallback.onQuit();
                    } else {
                        quitCallback.onQuitFailed();
                    }
                }
            }
        });
    }

    public void setMessageListener(MessageListener listener) {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
        messageListener = listener;
    }

    private void notifyReady(JoinCallback joinCallback) {
        joinPending = false;
        // A deferred quit is cleared only when nothing was joined; after a join, quitting stays
        // until the server quit succeeds.
        if (conversation == null) quitting = false;
        if (joinCallback != null) {
            joinCallback.onReady();
        }
    }

    private void notifyFailed(JoinCallback joinCallback) {
        joinPending = false;
        if (conversation == null) quitting = false;
        if (joinCallback != null) {
            joinCallback.onError();
        }
    }

    private void notifyJoined(JoinCallback joinCallback, AVIMConversation conversation) {
        // quitting is left alone: this path is reached only after the quitting check just passed.
        joinPending = false;
        if (joinCallback != null) {
            joinCallback.onJoined(conversation);
        }
    }

    private SendListener listener;

    public interface SendListener {
        void onSent(AVIMConversation conversation, AVIMMessage message);
        void onSendFailed(AVIMConversation conversation, AVIMMessage message);
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    /**
     * Sends on the conversation passed in, not necessarily the joined one; the outcome goes to
     * whichever SendListener is set when the callback fires, and is dropped if none is.
     */
    public void sendMessage(final AVIMConversation conversation, final AVIMMessage message) {
        if (conversation == null || message == null) {
            return;
        }

        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException ex) {
                if (listener != null) {
                    if (ex == null) {
                        listener.onSent(conversation, message);
                    } else {
                        listener.onSendFailed(conversation, message);
                    }
                }
            }
        });
    }

    public void release() {
        // Runs first, while the conversation reference is still held, so a joined room is left.
        quit(null);
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
        fetcher.cancel();
        // A cancelled fetch never calls back, so its load ends here.
        if (fetching) {
            fetching = false;
            // A null callback clears the load flags without notifying the original JoinCallback.
            notifyFailed(null);
        }
        messageListener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatRoomMessageReceived(ChatRoomMessageEvent event) {
        if (event != null) {
            AVIMConversation conversation = event.getConversation();
            AVIMTypedMessage message = event.getMessage();
            if (conversation == null || message == null) {
                return;
            }

            // Before a join finishes nothing can match, so events are dropped.
            if (this.conversation == null) {
                return;
            }

            // Skips an event that another client received, once targetUserId names this room's
            // client.
            if (!StringUtils.isBlank(targetUserId) && !StringUtils.equals(targetUserId, event.getClientId())) {
                return;
            }

            // Only messages of the joined conversation are forwarded.
            if (!StringUtils.equals(this.conversation.getConversationId(), conversation.getConversationId())) {
                return;
            }

            if (messageListener != null) {
                messageListener.onMessage(event.getConversation(), event.getMessage());
            }
        }
    }

    public interface MessageListener {
        void onMessage(AVIMConversation conversation, AVIMMessage message);
    }

    public interface JoinCallback {
        void onReady();
        void onJoined(AVIMConversation conversation);
        void onError();
    }

    public interface QuitCallback {
        void onQuit();
        void onQuitFailed();
    }
}
