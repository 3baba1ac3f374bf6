/*
 * Forwards message-group calls one to one to MessageGroupStore and returns its results unchanged.
 */
package com.bravelia.mobi.api.phone;

import com.bravelia.mobi.data.access.MessageGroupStore;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;

/**
 * Facade for message group / order operations.
 * Delegates to {@link MessageGroupStore}.
 */
public class OrderHelper {

    public static void submitOrder(MessageGroup group) {
        MessageGroupStore.updateGroup(group);
    }

    public static long getOrderId(MessageGroup group) {
        return MessageGroupStore.getGroupSeq(group);
    }

    public static boolean isOrderOpen(MessageGroup group) {
        // Calling this marks the group read in the store; the boolean is whatever markGroupRead
        // reports, not a separate status check.
        return MessageGroupStore.markGroupRead(group);
    }

    public static boolean isOrderFilled(MessageGroup group) {
        // Likewise marks the group unread in the store as a side effect.
        return MessageGroupStore.markGroupUnread(group);
    }

    public static boolean isOrderCanceled(MessageGroup group) {
        // Removes the group from the store and returns the result of removeGroup.
        return MessageGroupStore.removeGroup(group);
    }

    public static MessageEntry getOrderStatus(MessageGroup group) {
        return MessageGroupStore.findLatestMessage(group);
    }
}
