/*
 * Process-wide singleton that stores conversation records and batches changed ids into one
 * EventBus post. The save and queue methods add an id to a shared pending list and, if no flush is
 * scheduled, schedule one 500 ms later on the main looper. UpdateHandler then posts the whole list
 * as a StringListHolder and empties it. A separate open list, kept by markOpen and markClosed,
 * changes the flag saveConversation passes to the store.
 */
package com.bravelia.mtm.module.im.conversation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mobi.data.repository.CachingRepository;
import com.bravelia.mtm.api.ApiFactory;
import com.bravelia.mtm.module.core.holder.StringListHolder;
import com.bravelia.mtm.module.im.event.UserMessageEvent;
import com.bravelia.mtm.request.OrderStatusTask;
import com.bravelia.mtm.request.SymbolFlagRequest;
import com.bravelia.mtm.request.ToggleTask;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConversationManager {
    private static ConversationManager instance;

    private CachingRepository store;
    /**
     * Ids waiting for the next flush; contains checks keep each id at most once per batch.
     */
    private List<String> updatedIds;
    /**
     * markOpen skips duplicates, so the single remove in markClosed is enough to close an id.
     */
    private List<String> openIds;
    private UpdateHandler handler;

    private ToggleTask remoteLoader;
    private OrderStatusTask localStore;

    private ConversationManager() {
        store = ApiFactory.createApi();
        updatedIds = new ArrayList<>();
        handler = new UpdateHandler(this, Looper.getMainLooper());
        remoteLoader = new ToggleTask();
        localStore = new OrderStatusTask();
        openIds = new ArrayList<>();
    }

    /**
     * The outer null test skips locking once an instance exists; the inner one stops two racing
     * threads from each building a manager.
     */
    public static ConversationManager getInstance() {
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    public void saveConversation(ConversationInfo info) {
        saveConversation(info, false);
    }

    /**
     * Maps info onto an Account (conversation id in token5, owner in city, peer in region, order
     * id in name, timestamp in expiry), stores it, queues the id, and sends a SymbolFlagRequest
     * for the order id when the store has no cached entry. A null info does nothing.
     */
    public void saveConversation(ConversationInfo info, boolean queueUnread) {
        if (info == null) {
            return;
        }

        String id = info.getConversationId();
        String orderId = info.getOrderId();
        Account account = new Account();
        account.setToken5(id);
        account.setCity(info.getOwnerId());
        account.setRegion(info.getPeerId());
        account.setName(orderId);
        account.setExpiry(info.getTimestamp());

        boolean isOpen = isOpen(id) || queueUnread;
        store.checkAccount(account, isOpen);

        if (!updatedIds.contains(id)) {
            updatedIds.add(id);
        }

        // Only the first change in a window schedules a flush: saves at 0, 100 and 300 ms yield
        // one post near 500 ms carrying all three ids.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 500);
        }

        boolean cached = store.isCached(orderId);
        if (cached) {
            return;
        }

        SymbolFlagRequest request = new SymbolFlagRequest();
        // No callback is passed, so the request's result is not used here.
        request.execute(SymbolFlagRequest.ofSymbol(orderId), null);
    }

    /**
     * Loads an Account for orderId through ToggleTask and queues its token5; a null account or an
     * error queues nothing.
     */
    public void queueConversation(String orderId) {
        remoteLoader.execute(ToggleTask.create(orderId, true), new UseCase.Callback<Account>() {
            @Override
            public void onSuccess(Account account) {
                if (account == null) {
                    return;
                }

                String id = account.getToken5();
                if (!updatedIds.contains(id)) {
                    updatedIds.add(id);
                }

                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    public void markOpen(String conversationId) {
        if (!openIds.contains(conversationId)) {
            openIds.add(conversationId);
        }
    }

    public void markClosed(String conversationId) {
        openIds.remove(conversationId);
    }

    public boolean isOpen(String conversationId) {
        return openIds.contains(conversationId);
    }

    /**
     * Blocks the calling thread on OrderStatusTask; a null order id or null result queues nothing,
     * and the order id itself goes into the pending list.
     */
    public void queueLocalConversation(String orderId) {
        if (orderId == null) {
            return;
        }
        Account account = (Account) localStore.executeSync(OrderStatusTask.createCompleted(orderId));
        if (account == null) {
            return;
        }

        if (!updatedIds.contains(orderId)) {
            updatedIds.add(orderId);
        }

        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Nulling the instance lets getInstance build a new manager; removing message 1 drops ids not
     * yet flushed.
     */
    public void release() {
        instance = null;
        handler.removeMessages(1);
        remoteLoader.cancel();
    }

    /**
     * Holds the manager weakly so queued messages do not keep it reachable; once it is collected,
     * a flush does nothing.
     */
    static class UpdateHandler extends Handler {
        private WeakReference<ConversationManager> manager;

        public UpdateHandler(ConversationManager manager, Looper looper) {
            super(looper);
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message message) {
            ConversationManager instance = manager.get();
            if (instance == null) {
                return;
            }

            // Posts the conversation ids collected since the last flush.
            EventBus.getDefault().post(new StringListHolder(instance.updatedIds));
            // Cleared after the post so the next queued id starts a new batch and, with message 1
            // already handled, schedules a new flush.
            instance.updatedIds.clear();
        }
    }

    public void postEvent(UserMessageEvent event) {
        EventBus.getDefault().post(event);
    }
}
