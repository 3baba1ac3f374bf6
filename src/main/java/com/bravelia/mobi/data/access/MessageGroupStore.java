/*
 * Keeps message groups and their messages for the current account, as given by PrefsStore, in
 * local greenDAO tables. mergeMessageGroups reconciles an incoming list with the stored groups by
 * matching on getTotal, and rebuilds the caller's list in place. The other group methods first
 * fetch the stored copy through findGroup by that same number and the current account, then change
 * unread or updatedAt on it. Messages attach to a group through parentId, the group's row id, and
 * are matched to stored messages by code. Writes are synchronized on the class, and all access
 * uses the shared session from getSession.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.MessageEntityDao;
import com.bravelia.dao.MessageGroupEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message group
 */
public class MessageGroupStore {

    public static List<MessageGroup> loadMessageGroups() {
    	MessageGroupEntityDao messageGroupDao = DatabaseManager.getInstance().
                getSession().getMessageGroupDao();

        return messageGroupDao.queryBuilder().
                where(MessageGroupEntityDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId())).
                list();
    }

    public static synchronized void mergeMessageGroups(List<MessageGroup> groupList) {
    	MessageGroupEntityDao messageGroupDao = DatabaseManager.getInstance().
                getSession().getMessageGroupDao();

        List<MessageGroup> local = messageGroupDao.queryBuilder().
                where(MessageGroupEntityDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId())).
                list();

        // An empty incoming list is filled with the stored groups, so the caller still ends up
        // with what is stored.
        if (CollectionUtils.isEmpty(groupList)) {
            groupList.addAll(local);
        } else {
            // Stored groups are indexed by getTotal. If two share a key, the one stored later
            // wins.
            Map<Integer, MessageGroup> localGroup = new HashMap<>();
            for (MessageGroup group : local) {
                localGroup.put(group.getTotal(), group);
            }

            // The incoming groups are copied before groupList is cleared, because the list is
            // rebuilt in place with the stored or newly inserted objects.
            List<MessageGroup> remote = new ArrayList<>(groupList);
            groupList.clear();
            for (MessageGroup group : remote) {
                MessageGroup localMessageGroup = localGroup.get(group.getTotal());

                // A group not stored yet is tied to the current account, marked unread and given
                // updatedAt 0, so getGroupSeq reports 0 for it until updateGroup runs.
                if (localMessageGroup == null) {
                    group.setAccountId(PrefsStore.getCurrentAccountId());
                    group.setUnread(1);
                    group.setUpdatedAt(0L);
                    messageGroupDao.insert(group);

                    saveMessage(group.getId(), group.getLatestMessage());

                    groupList.add(group);
                } else {
                    // A newer incoming createdAt marks the stored group unread, while an equal or
                    // older one leaves the flag as it was. Example: stored 100 and incoming 150
                    // set unread to 1 and createdAt to 150.
                    if (localMessageGroup.getCreatedAt() < group.getCreatedAt()) {
                        localMessageGroup.setUnread(1);
                    }

                    localMessageGroup.setCreatedAt(group.getCreatedAt());

                    messageGroupDao.update(localMessageGroup);

                    saveMessage(localMessageGroup.getId(), group.getLatestMessage());

                    groupList.add(localMessageGroup);
                    // Matched groups leave local, so only stored groups absent from the incoming
                    // list are appended at the end.
                    local.remove(localMessageGroup);
                }
            }

            groupList.addAll(local);
        }
    }

    private static synchronized void saveMessage(Long groupId, MessageEntry message) {
        if (groupId != null && message != null) {
            MessageEntityDao messageEntityDao = DatabaseManager.getInstance().getSession().getMessageDao();
            MessageEntry localMessage = ValueParser.getUnique(messageEntityDao.queryBuilder().
                            where(MessageEntityDao.Properties.Code.eq(message.getCode())).
                            list());

            if (localMessage != null) {
                // Taking the stored row id makes update overwrite that row instead of adding
                // another.
                message.setId(localMessage.getId());

                // If timestamp3 differs under != from the stored one, limit resets to 0; otherwise
                // the stored limit carries over to the incoming message.
                int limit = message.getTimestamp3() != localMessage.getTimestamp3() ?
                        0 : localMessage.getLimit();
                message.setLimit(limit);
                message.setParentId(groupId);
                messageEntityDao.update(message);
            } else {
                message.setParentId(groupId);
                message.setLimit(0);
                messageEntityDao.insert(message);
            }
        }
    }

    private static MessageGroup findGroup(MessageGroup group) {
        return group == null? null : findGroupById(group.getTotal());
    }

    private static MessageGroup findGroupById(int groupId) {
    	MessageGroupEntityDao messageGroupDao = DatabaseManager.getInstance().
                getSession().getMessageGroupDao();
        // Matches both the current account and GroupId, so the same number under another account
        // is not found. The matching rows go to ValueParser.getUnique.
        return ValueParser.getUnique(messageGroupDao.queryBuilder().
                where(MessageGroupEntityDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId()),
                		new org.greenrobot.greendao.query.WhereCondition[]{MessageGroupEntityDao.Properties.GroupId.eq(groupId)}).
                list());
    }

    public static synchronized void updateGroup(MessageGroup group) {
        MessageGroup local = findGroup(group);

        if (local != null) {
            MessageGroupEntityDao messageGroupDao =
                    DatabaseManager.getInstance().getSession().getMessageGroupDao();
            // updatedAt takes the incoming createdAt, which getGroupSeq then returns.
            local.setUpdatedAt(group.getCreatedAt());
            messageGroupDao.update(local);
        }
    }

    public static long getGroupSeq(MessageGroup group) {
        MessageGroup local = findGroup(group);

        // 0 stands for a group with no stored copy for the current account.
        return local != null ? local.getUpdatedAt() : 0L;
    }

    public static synchronized boolean markGroupRead(MessageGroup group) {
        boolean read = false;

        MessageGroup local = findGroup(group);

        if (local != null) {
            MessageGroupEntityDao messageGroupDao =
                    DatabaseManager.getInstance().getSession().getMessageGroupDao();
            local.setUnread(0);
            messageGroupDao.update(local);
            read = true;
        }

        return read;
    }

    public static synchronized boolean markGroupUnread(MessageGroup group) {
        boolean success = true;

        MessageGroup localGroup = findGroup(group);
        if (localGroup != null) {
        	MessageGroupEntityDao messageGroupDao =
                    DatabaseManager.getInstance().getSession().getMessageGroupDao();
            localGroup.setUnread(1);
            messageGroupDao.update(localGroup);
        } else {
            success = false;
        }

        return success;
    }

    public static synchronized boolean removeGroup(MessageGroup group) {
        boolean ret = false;

        MessageGroup localGroup = findGroup(group);

        if (localGroup != null) {
        	MessageGroupEntityDao messageGroupDao =
                    DatabaseManager.getInstance().getSession().getMessageGroupDao();
            // The group row stays, but updatedAt is set to its createdAt, and its messages are
            // deleted in one transaction.
            localGroup.setUpdatedAt(localGroup.getCreatedAt());
            messageGroupDao.update(localGroup);

            List<MessageEntry> messages = localGroup.getMessages();
            if (CollectionUtils.isNotEmpty(messages)) {
                DatabaseManager.getInstance().getSession().getMessageDao().deleteInTx(messages);
            }
            ret = true;
        }

        return ret;
    }

    public static synchronized void saveMessages(int groupId, List<MessageEntry> messages) {
        if (!CollectionUtils.isEmpty(messages)) {
            for (final MessageEntry message : messages) {
                // The group is looked up again for each message. Messages for a group not stored
                // under the current account are dropped.
                MessageGroup localGroup = findGroupById(groupId);

                if (localGroup != null) {
                    saveMessage(localGroup.getId(), message);
                }
            }
        }
    }

    public static List<MessageEntry> loadMessages(int groupId, long maxId, long minId, boolean forward) {
        List<MessageEntry> messages = new ArrayList<>();

        MessageGroup group = findGroupById(groupId);
        if (group != null) {
            QueryBuilder<MessageEntry> query = DatabaseManager.getInstance().
                    getSession().getMessageDao().queryBuilder().
                    where(MessageEntityDao.Properties.ParentId.eq(group.getId()));

            // Seq must be at least maxId; forward also requires Seq above minId, otherwise below
            // it. Example: maxId 10, minId 50 and forward false allow Seq from 10 up to, but not
            // including, 50.
            query.where(MessageEntityDao.Properties.Seq.ge(maxId));
            if (forward) {
                query.where(MessageEntityDao.Properties.Seq.gt(minId));
            } else {
                query.where(MessageEntityDao.Properties.Seq.lt(minId));
            }

            // Returns at most 20 rows, highest Seq first, so a wide range yields only its top 20.
            messages = query.orderDesc(MessageEntityDao.Properties.Seq).offset(0).limit(20).list();
        }

        return messages;
    }

    public static MessageEntry findLatestMessage(MessageGroup group) {
        MessageGroup localGroup = findGroup(group);

        if (localGroup != null) {
        	MessageEntityDao messageEntityDao =
                    DatabaseManager.getInstance().getSession().getMessageDao();

            // Skips messages of type 2 and takes the one with the highest Seq, or none if the
            // group has no other messages.
            return ValueParser.getUnique(messageEntityDao.queryBuilder().
                    where(MessageEntityDao.Properties.ParentId.eq(localGroup.getId())).
                    where(MessageEntityDao.Properties.Type.notEq(2)).
                    orderDesc(MessageEntityDao.Properties.Seq).offset(0).limit(1).
                    list());
        } else {
            return null;
        }
    }

}
