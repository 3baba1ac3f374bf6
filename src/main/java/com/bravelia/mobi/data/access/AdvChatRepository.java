/*
 * Persists chat data. A user is stored as a Category row keyed by UserId, and its trade details
 * and contacts are stored as child rows whose OwnerId is the user's row id. A conversation is
 * stored as an Account row keyed by the current account id together with the opponent id. Saving a
 * user upserts the user row and then replaces its child rows. The conversation readers attach user
 * info through findUserById. The unread flag is always 0 or 1, and countUnreadConversations counts
 * the rows where it is 1.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.AdvConversationEntityDao;
import com.bravelia.dao.AdvUserExtraInfoEntityDao;
import com.bravelia.dao.AdvUserInfoEntityDao;
import com.bravelia.dao.AdvUserTradeInfoEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Contact2;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvChatRepository {

    // AdvUserInfo features

    public synchronized static void saveUser(Category entity, boolean contactOnly) {
        // A null user is ignored.
        if (entity == null) {
            return;
        }

        AdvUserInfoEntityDao dao = DatabaseManager.getInstance().getSession().getAdvUserInfoEntityDao();
        // Upsert by UserId. Reusing the stored id keeps the OwnerId of the existing child rows
        // pointing at this user.
        Category old = ValueParser.getUnique(
                dao.queryBuilder().where(AdvUserInfoEntityDao.Properties.UserId.eq((Object) entity.getUserId())).list());
        if (old != null) {
            entity.setId(old.getId());
            dao.update(entity);
        } else {
            dao.insert(entity);
        }

        // Trade info is always replaced, and a null or empty detail list just deletes the old
        // rows. Contacts are replaced only when contactOnly is true; otherwise the stored contacts
        // stay.
        saveUserTradeInfo(entity, entity.getDetailList());
        if (contactOnly) {
            saveUserExtraInfo(entity, entity.getContactList());
        }

        if (entity != null) {
            // Resets the relation lists held on the entity once they have been written.
            entity.resetDetailList();
            entity.resetContactList();
        }
    }

    /**
     * Replaces every contact row owned by the user. It relies on entity.getId() having been set by
     * the update or insert in saveUser.
     */
    private synchronized static void saveUserExtraInfo(Category entity, List<Contact2> items) {
        if (entity == null) {
            return;
        }

        // Save user extra info
        AdvUserExtraInfoEntityDao extraInfoDao = DatabaseManager.getInstance().getSession().getAdvUserExtraInfoDao();
        // Delete existing extra info
        List<Contact2> oldExtraList = extraInfoDao.queryBuilder().where(AdvUserExtraInfoEntityDao.Properties.OwnerId.eq(
                entity.getId())).list();
        // The old rows are deleted before the insert, so the new rows are never removed with them.
        // The delete and the insert run as two separate transactions.
        if (CollectionUtils.isNotEmpty(oldExtraList)) {
            extraInfoDao.deleteInTx(oldExtraList);
        }
        // Save new extra info
        if (!CollectionUtils.isEmpty(items)) {
            for (Contact2 item : items) {
                // Each new row is linked to the user through OwnerId before it is inserted.
                item.setOwnerId(entity.getId());
            }
            extraInfoDao.insertInTx(items);
        }
    }

    /**
     * Replaces every trade row owned by the user, in the same delete-then-insert order as
     * saveUserExtraInfo.
     */
    private synchronized static void saveUserTradeInfo(Category entity, List<Detail> items) {
        if (entity == null) {
            return;
        }

        // Save user trade info
        AdvUserTradeInfoEntityDao tradeInfoDao = DatabaseManager.getInstance().getSession().getAdvUserTradeInfoDao();
        // Delete existing trade info
        List<Detail> oldTradeList = tradeInfoDao.queryBuilder().where(AdvUserTradeInfoEntityDao.Properties.OwnerId.eq(
                entity.getId())).list();
        if (CollectionUtils.isNotEmpty(oldTradeList)) {
            tradeInfoDao.deleteInTx(oldTradeList);
        }
        // Save new trade info
        if (!CollectionUtils.isEmpty(items)) {
            for (Detail item : items) {
                item.setOwnerId(entity.getId());
            }
            tradeInfoDao.insertInTx(items);
        }
    }

    /**
     * A null id returns null. Otherwise the query runs, the relations of the first result are
     * reset, and the query runs again.
     */
    public static Category findUserById(String id) {
        Category result = null;
        if (id != null) {
            org.greenrobot.greendao.query.QueryBuilder<Category> qb = DatabaseManager
                    .getInstance()
                    .getSession()
                    .getAdvUserInfoEntityDao()
                    .queryBuilder()
                    .where(AdvUserInfoEntityDao.Properties.UserId.eq((Object) id));
            // Reset the cached relations, then query again
            result = ValueParser.getUnique(qb.list());
            if (result != null) {
                result.resetDetailList();
                result.resetContactList();
            }
            // The result of this second run is what gets returned.
            result = ValueParser.getUnique(qb.list());
        }
        return result;
    }

    /**
     * Save conversation info to database.
     * @param ignoreNotice true - mark the conversation as read, false - mark it as unread
     * @param entity conversation info
     * @return true when saved, false when entity is null
     */
    public synchronized static boolean saveConversation(Account entity, boolean ignoreNotice) {
        if (entity == null) {
            return false;
        }

        // A conversation is identified by the current account id together with the opponent id.
        Long currAccountId = PrefsStore.getCurrentAccountId();
        AdvConversationEntityDao dao = DatabaseManager.getInstance().getSession().getAdvConversationEntityDao();

        Account old = ValueParser.getUnique(dao.queryBuilder().where(
                AdvConversationEntityDao.Properties.AccountId.eq(currAccountId),
                new org.greenrobot.greendao.query.WhereCondition[]{AdvConversationEntityDao.Properties.OpponentId.eq((Object) entity.getOpponentId())}
        ).list());

        if (old != null) {
            entity.setId(old.getId());
            // The stored account id is kept when updating, and the current account id is used only
            // for a new row.
            entity.setAccountId(old.getAccountId());
            // ignoreNotice true gives Unread 0. ignoreNotice false gives Unread 1, so the
            // conversation is counted by countUnreadConversations.
            entity.setUnread(ignoreNotice ? 0 : 1);
            dao.update(entity);
        } else {
            entity.setAccountId(currAccountId);
            entity.setUnread(ignoreNotice ? 0 : 1);
            dao.insert(entity);
        }

        return true;
    }

    /**
     * Lists up to 20 conversations of the current account whose last message time is before start
     * @return Conversation list ordered by 'last message' field
     */
    public static List<Account> listConversations(long start) {
        // start is an exclusive upper bound on LastMessageTime, newest first, at most 20 rows.
        // Example: stored times 50, 40 and 30 with start 45 return 40 then 30. Passing 30 as start
        // would then continue after the last item.
        Long currAccountId = PrefsStore.getCurrentAccountId();
        org.greenrobot.greendao.query.QueryBuilder<Account> qb = DatabaseManager.getInstance().getSession()
                .getAdvConversationEntityDao().queryBuilder().where(
                        AdvConversationEntityDao.Properties.AccountId.eq(currAccountId),
                        new org.greenrobot.greendao.query.WhereCondition[]{AdvConversationEntityDao.Properties.LastMessageTime.lt(start)}
                ).orderDesc(AdvConversationEntityDao.Properties.LastMessageTime).offset(0).limit(20);
        List<Account> oldList = qb.list();
        if (!CollectionUtils.isEmpty(oldList)) {
            // with user info
            Map<String, Category> cache = new HashMap<>();
            for (Account conversation : oldList) {
                String key = conversation.getUserId();
                if (cache.containsKey(key)) {
                    conversation.setUser(cache.get(key));
                } else {
                    Category tmp = findUserById(key);
                    cache.put(key, tmp);
                    conversation.setUser(tmp);
                }
            }
        }
        return oldList;
    }

    /**
     * Updates a stored conversation and attaches its user info.
     */
    public synchronized static Account updateConversation(Account entity) {
        // Only a conversation with an id is updated and given its user. Any other conversation is
        // returned unchanged.
        if (entity != null && entity.getId() != null) {
            AdvConversationEntityDao dao = DatabaseManager.getInstance().getSession().getAdvConversationEntityDao();
            dao.update(entity);
            if (entity != null) {
                entity.setUser(findUserById(entity.getUserId()));
            }
        }
        return entity;
    }

    /**
     * Count unread conversations under current login account.
     * @return number of conversations that haven't been read
     */
    public static long countUnreadConversations() {
        Long currAccountId = PrefsStore.getCurrentAccountId();
        org.greenrobot.greendao.query.QueryBuilder<Account> qb = DatabaseManager.getInstance().getSession().getAdvConversationEntityDao().queryBuilder().where(
                AdvConversationEntityDao.Properties.AccountId.eq(currAccountId),
                new org.greenrobot.greendao.query.WhereCondition[]{AdvConversationEntityDao.Properties.Unread.eq(1)}
        );
        return qb.count();
    }

    /**
     * Search one conversation of the current account by opponent id
     */
    public static Account findConversation(String opponentId) {
        Long currAccountId = PrefsStore.getCurrentAccountId();
        org.greenrobot.greendao.query.QueryBuilder<Account> qb = DatabaseManager.getInstance().getSession()
                .getAdvConversationEntityDao().queryBuilder().where(
                        AdvConversationEntityDao.Properties.AccountId.eq(currAccountId),
                        new org.greenrobot.greendao.query.WhereCondition[]{AdvConversationEntityDao.Properties.OpponentId.eq((Object) opponentId)}
                );
        // Attaches user info only when a conversation is found.
        Account result = ValueParser.getUnique(qb.list());
        if (result != null) {
            result.setUser(findUserById(result.getUserId()));
        }
        return result;
    }

    public synchronized static Account deleteConversation(String opponentId) {
        // Returns the deleted conversation with its user attached, or null when no conversation
        // matched.
        Account conversation = findConversation(opponentId);
        if (conversation != null) {
            DatabaseManager.getInstance().getSession().getAdvConversationEntityDao().delete(conversation);
        }
        return conversation;
    }

}
