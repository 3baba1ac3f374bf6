/*
 * Static persistence helpers over the greenDAO session from DatabaseManager, grouped into friends,
 * users, configuration and recent entries. Most friend, configuration and recent queries are
 * limited to PrefsStore.getCurrentAccountId(), so their results change when the current account
 * changes. Saving is a chain of upserts: saveFriend calls saveUser, which saves the nested
 * CoinAddress first, then the user row, then replaces that user's OrderItem rows, so each child
 * gets the key of the row saved before it. Every write method is static synchronized and shares
 * the one lock on DataManager.class, while the read methods take no lock.
 */
package com.bravelia.mobi.data.access;

import android.text.TextUtils;

import com.bravelia.dao.AddressEntityDao;
import com.bravelia.dao.FriendEntityDao;
import com.bravelia.dao.LocalizationEntityDao;
import com.bravelia.dao.RecentEntityDao;
import com.bravelia.dao.UserConfigurationEntityDao;
import com.bravelia.dao.UserEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.CoinAddress;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.UserLevel;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;

public class DataManager {

    // Friend
    private static org.greenrobot.greendao.query.QueryBuilder<FriendEntity> buildFriendQuery() {
        FriendEntityDao dao = DatabaseManager.getInstance()
                                             .getSession()
                                             .getFriendDao();

        org.greenrobot.greendao.query.QueryBuilder<FriendEntity> q = dao.queryBuilder();

        // Every friend lookup starts from this builder, so the ownerId condition is always
        // present. greenDAO ANDs later where calls onto it, which keeps rows saved under another
        // account out of the results.
        q.where(FriendEntityDao.Properties.ownerId.eq(PrefsStore.getCurrentAccountId()));

        return q;
    }
    /**
     * Unlike buildFriendQuery, this builder adds no account condition, so user lookups see rows
     * saved under any account.
     */
    private static org.greenrobot.greendao.query.QueryBuilder<Order> buildUserQuery() {
        UserEntityDao dao = DatabaseManager.getInstance()
                                           .getSession()
                                           .getUserDao();
        org.greenrobot.greendao.query.QueryBuilder<Order> q = dao.queryBuilder();

        return q;
    }

    public static FriendEntity getCurrentFriend() {
        org.greenrobot.greendao.query.QueryBuilder<FriendEntity> q = buildFriendQuery();

        // Sorting on updatedAt in descending order with offset 0 and limit 1 leaves at most the
        // newest row in the list before ValueParser.getUnique receives it.
        q.orderDesc(FriendEntityDao.Properties.updatedAt)
         .offset(0)
         .limit(1);

        return ValueParser.getUnique(q.list());
    }

    /**
     * Does nothing for null input. The product is saved before the user so its id exists when it
     * is copied into productId. The user is saved before the addresses so they can be keyed to its
     * id.
     */
    private static synchronized void saveUser(Order userInfo) {
        if (userInfo != null) {
            // < Save Product
            boolean hasProduct = false;
            CoinAddress product = userInfo.getProduct();

            if (product != null) {
                saveLocalization(product);
                userInfo.setProductId(product.getId());
                hasProduct = true;
            }

            // >

            // < Save User
            UserEntityDao userDao = DatabaseManager.getInstance()
                                                   .getSession()
                                                   .getUserDao();
            org.greenrobot.greendao.query.QueryBuilder<Order> q = userDao.queryBuilder();

            // A stored row counts as the same user only when its mobile column equals getCode()
            // and its countryCode column equals getTitle().
            q.where(UserEntityDao.Properties.mobile.eq(userInfo.getCode()), UserEntityDao.Properties.countryCode.eq(userInfo.getTitle()));

            Order userEntity = ValueParser.getUnique(q.list());

            if (userEntity != null) {
                // update() locates the row by key, so the stored id must be copied in first.
                userInfo.setId(userEntity.getId());

                // When the incoming Order has no product, the stored productId is carried over so
                // the update keeps the link. On insert, productId stays as the Order already had
                // it.
                if (!hasProduct) {
                    userInfo.setProductId(userEntity.getProductId());
                }

                userDao.update(userInfo);
            } else {
                userDao.insert(userInfo);
            }

            // >

            // < Save Address
            List<OrderItem> addressEntities = (List) userInfo.getExtra();

            // The id is read after the update or insert, so a newly inserted user's key is the one
            // the address rows receive. If the id is still null, saveAddresses does nothing.
            saveAddresses(userInfo.getId(), addressEntities);

            // >
        }
    }

    /**
     * Replaces rather than merges. Every stored OrderItem with this userId is deleted, then the
     * given list is inserted in one transaction, with each item first stamped with userId through
     * setOrderId. A null or empty list therefore leaves the user with no address rows, and a null
     * userId skips both steps.
     */
    private static synchronized void saveAddresses(Long userId, List<OrderItem> addressEntities) {
        if (userId != null) {
            AddressEntityDao dao = DatabaseManager.getInstance()
                                                  .getSession()
                                                  .getAddressDao();

            org.greenrobot.greendao.query.QueryBuilder<OrderItem> q = dao.queryBuilder();

            q.where(AddressEntityDao.Properties.userId.eq(userId));

            dao.deleteInTx(q.list());

            if (!CollectionUtils.isEmpty(addressEntities)) {
                for (OrderItem addressEntity : addressEntities) {
                    addressEntity.setOrderId(userId);
                }

                dao.insertInTx(addressEntities);
            }
        }
    }

    private static synchronized void saveLocalization(CoinAddress product) {
        if (product != null) {
            LocalizationEntityDao productDao = DatabaseManager.getInstance()
                                                              .getSession()
                                                              .getLocalizationDao();
            org.greenrobot.greendao.query.QueryBuilder<CoinAddress> pq = productDao.queryBuilder();

            // A product is matched by its label alone. A stored row with the same label keeps its
            // id and takes the incoming values; otherwise a new row is inserted.
            pq.where(LocalizationEntityDao.Properties.label.eq(product.getLabel()));

            CoinAddress productEntity = ValueParser.getUnique(pq.list());

            if (productEntity != null) {
                product.setId(productEntity.getId());
                productDao.update(product);
            } else {
                productDao.insert(product);
            }
        }
    }

    private static synchronized void saveFriend(FriendEntity friendInfo) {
        if (friendInfo != null) {
            Order userInfo = friendInfo.getData();

            // A friend with no nested Order is skipped entirely, because without a saved user
            // there is no userId to link.
            if (userInfo != null) {
                // saveUser runs first so that userInfo.getId() is filled before it becomes the
                // friend's userId.
                saveUser(userInfo);
                friendInfo.setUserId(userInfo.getId());

                // >

                // < Save Friend
                friendInfo.setOwnerId(PrefsStore.getCurrentAccountId());

                FriendEntityDao dao = DatabaseManager.getInstance()
                                                     .getSession()
                                                     .getFriendDao();

                // buildFriendQuery supplies the ownerId condition, so the match is on the pair of
                // current account and userId. The same user under another owner is a separate row.
                org.greenrobot.greendao.query.QueryBuilder<FriendEntity> q = buildFriendQuery();

                q.where(FriendEntityDao.Properties.userId.eq(friendInfo.getUserId()));

                FriendEntity entity = ValueParser.getUnique(q.list());

                if (entity != null) {
                    friendInfo.setId(entity.getId());
                    dao.update(friendInfo);
                } else {
                    dao.insert(friendInfo);
                }

                // >
            }
        }
    }

    public static synchronized void saveFriends(List<FriendEntity> friendEntities, boolean override) {
        if (!CollectionUtils.isEmpty(friendEntities)) {
            // override clears the whole friend table with deleteAll, including rows of every
            // owner, before saving. The empty check comes first, so a null or empty list with
            // override true deletes nothing.
            if (override) {
                FriendEntityDao dao = DatabaseManager.getInstance()
                                                     .getSession()
                                                     .getFriendDao();

                dao.deleteAll();
            }

            for (FriendEntity friendEntity : friendEntities) {
                saveFriend(friendEntity);
            }
        }
    }

    public static List<FriendEntity> getFriendsByOwner(long ownerId) {
        org.greenrobot.greendao.query.QueryBuilder<FriendEntity> q = buildFriendQuery();

        q.where(FriendEntityDao.Properties.updatedAt.ge(ownerId));

        return q.list();
    }

    public static FriendEntity getFriendById(Long id) {
        FriendEntity entity = null;

        // A null id logs a warning and returns null. An id that belongs to another account's
        // friend also finds nothing, because the query keeps the ownerId condition.
        if (id == null) {
            Logger.warn("getFriendEntityById Id is null.");
        } else {
            org.greenrobot.greendao.query.QueryBuilder<FriendEntity> q = buildFriendQuery();

            q.where(FriendEntityDao.Properties.id.eq(id));
            entity = ValueParser.getUnique(q.list());
        }

        return entity;
    }

    public static synchronized void deleteFriendById(Long friendId) {
        if (friendId == null) {
            Logger.warn("deleteFriendById friendId is null.");
        } else {
            FriendEntityDao userDao = DatabaseManager.getInstance()
                                                     .getSession()
                                                     .getFriendDao();

            // Deletes by primary key alone, with no ownerId condition, unlike the friend lookups.
            userDao.deleteByKey(friendId);
        }
    }

    public static synchronized void updateFriendName(Long friendId, String name) {
        // Goes through getFriendById, so a null id or a friend of another account changes nothing.
        // Only remark is changed on the loaded entity, and then update writes the whole row back.
        FriendEntity entity = getFriendById(friendId);

        if (entity != null) {
            entity.setRemark(name);

            FriendEntityDao dao = DatabaseManager.getInstance()
                                                 .getSession()
                                                 .getFriendDao();

            dao.update(entity);
        }
    }

    public static FriendEntity getFriendByUserId(Long userId) {
        FriendEntity entity = null;

        if (userId == null) {
            Logger.warn("getFriendEntityByUserId userId is null.");
        } else {
            // The lookup is limited to the current account's friends by buildFriendQuery.
            org.greenrobot.greendao.query.QueryBuilder<FriendEntity> q = buildFriendQuery();

            q.where(FriendEntityDao.Properties.userId.eq(userId));
            entity = ValueParser.getUnique(q.list());
        }

        return entity;
    }

    public static synchronized void saveUsers(List<Order> userInfoList) {
        if (!CollectionUtils.isEmpty(userInfoList)) {
            for (Order userInfo : userInfoList) {
                saveUser(userInfo);
            }
        }
    }

    // User
    public static Order getUserByMobile(String countryCode, String mobile) {
        Order entity = null;

        // If either argument is null, the call logs and returns null without querying. Otherwise
        // both columns must match.
        if ((countryCode == null) || (mobile == null)) {
            Logger.warn("getUserEntity countryCode " + countryCode + ", mobile " + mobile);
        } else {
            org.greenrobot.greendao.query.QueryBuilder<Order> q = buildUserQuery();

            q.where(UserEntityDao.Properties.countryCode.eq(countryCode), UserEntityDao.Properties.mobile.eq(mobile));
            entity = ValueParser.getUnique(q.list());
        }

        return entity;
    }

    public static FriendEntity getFriendByMobile(String countryCode, String mobile) {
        FriendEntity entity = null;

        if ((countryCode == null) || (mobile == null)) {
            Logger.warn("getFriendEntity countryCode " + countryCode + ", mobile " + mobile);
        } else {
            // The join links each friend's userId to the Order primary key. The country code and
            // mobile conditions apply to the joined user row, while the ownerId condition from
            // buildFriendQuery still applies to the friend.
            org.greenrobot.greendao.query.QueryBuilder<FriendEntity> q = buildFriendQuery();

            // <
            q.join(FriendEntityDao.Properties.userId, Order.class)
             .where(UserEntityDao.Properties.countryCode.eq(countryCode), UserEntityDao.Properties.mobile.eq(mobile));

            // >

            entity = ValueParser.getUnique(q.list());
        }

        return entity;
    }

    // Configuration
    public static synchronized void saveUserConfiguration(Settings2 configuration) {
        if (configuration != null) {
            UserConfigurationEntityDao dao = DatabaseManager.getInstance()
                                                            .getSession()
                                                            .getUserConfigurationDao();
            // An existing row for the current account keeps its id and parentId and takes the new
            // values. When isEnabled() is false on the new configuration, the stored title is kept
            // instead. With no existing row, the new configuration is tied to the current account
            // through parentId and inserted.
            Settings2 existenceConfiguration = getUserConfiguration();

            if (existenceConfiguration != null) {
                configuration.setId(existenceConfiguration.getId());
                configuration.setParentId(existenceConfiguration.getParentId());

                if (!configuration.isEnabled()) {
                    configuration.setTitle(existenceConfiguration.getTitle());
                }

                dao.update(configuration);
            } else {
                configuration.setParentId(PrefsStore.getCurrentAccountId());
                dao.insert(configuration);
            }
        }
    }

    public static Settings2 getUserConfiguration() {
        UserConfigurationEntityDao dao = DatabaseManager.getInstance()
                                                        .getSession()
                                                        .getUserConfigurationDao();
        org.greenrobot.greendao.query.QueryBuilder<Settings2> q = dao.queryBuilder();

        // parentId holds the owning account id, which saveUserConfiguration sets on insert.
        q.where(UserConfigurationEntityDao.Properties.parentId.eq(PrefsStore.getCurrentAccountId()));

        return ValueParser.getUnique(q.list());
    }

    // Recent
    public static List<UserLevel> getRecentList() {
        RecentEntityDao dao = DatabaseManager.getInstance()
                                             .getSession()
                                             .getRecentDao();
        org.greenrobot.greendao.query.QueryBuilder<UserLevel> q = dao.queryBuilder();

        // Returns only the current account's level 1 entries, at most five, with the highest ids
        // first.
        q.where(RecentEntityDao.Properties.userId.eq(PrefsStore.getCurrentAccountId()),
            RecentEntityDao.Properties.level.eq(1));

        q.orderDesc(RecentEntityDao.Properties.id)
         .offset(0)
         .limit(5);
        return q.list();
    }

    public static List<UserLevel> searchRecentList(boolean all, String key) {
        RecentEntityDao dao = DatabaseManager.getInstance()
                                             .getSession()
                                             .getRecentDao();
        org.greenrobot.greendao.query.QueryBuilder<UserLevel> q = dao.queryBuilder();

        q.where(RecentEntityDao.Properties.userId.eq(PrefsStore.getCurrentAccountId()));

        // With all true or an empty key, every entry of the current account qualifies. Otherwise a
        // row must be level 0 with code equal to key, or level 1 with any code, and whereOr is
        // ANDed with the userId condition. Example: key "x7" matches a level 0 row with code "x7"
        // and every level 1 row, but not a level 0 row with code "x8". In both cases at most the
        // five highest ids come back.
        if (!all && !TextUtils.isEmpty(key)) {
            // <
            org.greenrobot.greendao.query.WhereCondition keyWhere = q.and(RecentEntityDao.Properties.level.eq(0),
                                                RecentEntityDao.Properties.code.eq(key));

            // >
            q.whereOr(keyWhere, RecentEntityDao.Properties.level.eq(1));
        }

        q.orderDesc(RecentEntityDao.Properties.id)
         .offset(0)
         .limit(5);
        return q.list();
    }

    public static synchronized void saveRecent(UserLevel recentEntity) {
        if (recentEntity != null) {
            RecentEntityDao dao = DatabaseManager.getInstance()
                                                 .getSession()
                                                 .getRecentDao();

            org.greenrobot.greendao.query.QueryBuilder<UserLevel> q = dao.queryBuilder();

            q.where(RecentEntityDao.Properties.userId.eq(PrefsStore.getCurrentAccountId()),
                RecentEntityDao.Properties.name.eq(recentEntity.getName()),
                RecentEntityDao.Properties.code.eq(recentEntity.getCode()),
                RecentEntityDao.Properties.level.eq(recentEntity.getLevel()));

            UserLevel existenceEntity = ValueParser.getUnique(q.list());

            // A stored entry with the same account, name, code and level is deleted before the
            // insert. Repeating an entry therefore leaves one row for it, written as a new row
            // rather than updated in place.
            if (existenceEntity != null) {
                dao.delete(existenceEntity);
            }

            // The lookup used the current account id directly, and setting userId here overwrites
            // any userId the incoming entity carried.
            recentEntity.setUserId(PrefsStore.getCurrentAccountId());
            dao.insert(recentEntity);
        }
    }

    public static Order getUserByAddress(String request) {
        Order entity = null;

        // A null or empty request returns null without a query. The join links the Order key to
        // OrderItem.userId, so the result is the user whose stored address equals request exactly.
        if (!TextUtils.isEmpty(request)) {
            org.greenrobot.greendao.query.QueryBuilder<Order> q = buildUserQuery();

            // < Join
            q.join(OrderItem.class, AddressEntityDao.Properties.userId)
             .where(AddressEntityDao.Properties.address.eq(request));

            // >

            entity = ValueParser.getUnique(q.list());
        }

        return entity;
    }
}
