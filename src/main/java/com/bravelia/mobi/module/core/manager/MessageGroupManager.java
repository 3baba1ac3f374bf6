/*
 * Loads message groups through one DualFlagRequest and reports them to a MessageGroupCallback. The
 * first loadGroups call, judged by a PrefsStore flag, fetches the list, hands each group to
 * OrderHelper.submitOrder and marks the flag; then it and every later call load with another flag
 * pair and post a MessageGroupCacheUpdatedEvent after success. refreshGroups posts no event, while
 * deleteGroup and updateGroup post it only when their OrderHelper check returns true.
 */
package com.bravelia.mobi.module.core.manager;

import com.bravelia.mobi.api.DualFlagRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.OrderHelper;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.module.core.model.MessageGroupCacheUpdatedEvent;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A manager class for message groups.
 */
public class MessageGroupManager {

    /**
     * Each manager owns its request and getInstance builds a new manager every call, so clear
     * cancels only loads started through the same instance.
     */
    private DualFlagRequest request = new DualFlagRequest();

    private MessageGroupManager() {
    }

    public static MessageGroupManager getInstance() {
        return new MessageGroupManager();
    }

    public void loadGroups(final MessageGroupCallback callback) {
        if (PrefsStore.hasInitNotificationUpdate()) {
            loadCachedGroups(callback);

        } else {
            // If this first fetch fails the flag stays unset, so the next loadGroups repeats it.
            request.loadList(new DualFlagRequest.DualFlagParams(false, false),
                    new UseCase.Callback<List<MessageGroup>>() {
                        @Override public void onSuccess(List<MessageGroup> groups) {
                            // The flag is marked before saving, and the second load starts only
                            // after every group has gone through saveGroup.
                            PrefsStore.markInitNotificationUpdate();
                            saveGroups(groups);
                            loadCachedGroups(callback);
                        }

                        @Override public void onError(int errorCode, String errorMsg) {
                            if (callback != null) {
                                callback.onError(errorCode, errorMsg);
                            }
                        }
                    });
        }
    }

    public void refreshGroups(final MessageGroupCallback callback) {
        // Unlike loadCachedGroups, a successful refresh posts no cache-updated event.
        request.loadList(new DualFlagRequest.DualFlagParams(true, true),
                new UseCase.Callback<List<MessageGroup>>() {
                    @Override public void onSuccess(List<MessageGroup> groups) {
                        if (callback != null) {
                            callback.onSuccess(groups);
                        }
                    }

                    @Override public void onError(int errorCode, final String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    private void loadCachedGroups(final MessageGroupCallback callback) {
        request.loadList(new DualFlagRequest.DualFlagParams(true, false),
                new UseCase.Callback<List<MessageGroup>>() {
                    @Override
                    public void onSuccess(final List<MessageGroup> groups) {
                        if (callback != null) {
                            callback.onSuccess(groups);
                        }

                        // Send a MessageGroupCacheUpdatedEvent.
                        postCacheUpdatedEvent();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    private void postCacheUpdatedEvent() {
        Logger.error("MessageGroupManager", "send MessageGroupCacheUpdatedEvent " + System.currentTimeMillis());
        EventBus.getDefault().post(new MessageGroupCacheUpdatedEvent());
    }

    private void saveGroups(List<MessageGroup> groupList) {
        // An empty result saves nothing, yet loadGroups still marks the flag and goes on to the
        // second load.
        if (CollectionUtils.isEmpty(groupList)) {
            return;
        }

        for (MessageGroup group : groupList) {
            saveGroup(group);
        }
    }

    public void saveGroup(MessageGroup group) {
        OrderHelper.submitOrder(group);
    }

    /**
     * Get a timestamp for a message group.
     */
    public long getTimestamp(MessageGroup group) {
        return OrderHelper.getOrderId(group);
    }

    public boolean deleteGroup(MessageGroup group) {
        boolean canceled = OrderHelper.isOrderCanceled(group);
        if (canceled) {
            postCacheUpdatedEvent();
        }
        return canceled;
    }

    /**
     * open picks the check: isOrderOpen when true, isOrderFilled when false; the event is posted
     * only on a true result.
     */
    public boolean updateGroup(MessageGroup group, boolean open) {
        boolean update;
        if (open) {
            update = OrderHelper.isOrderOpen(group);
        } else {
            update = OrderHelper.isOrderFilled(group);
        }
        if (update) {
            postCacheUpdatedEvent();
        }
        return update;
    }

    public void clear() {
        request.cancel();
    }

    /**
     * The message group callback.
     */
    public interface MessageGroupCallback {
        void onSuccess(List<MessageGroup> groupList);
        void onError(int errorCode, String errorMsg);
    }

}
