/*
 * Friend row tying an owner account to a user through ownerId and userId, with a remark and
 * updatedAt. The related Order can arrive two ways: attach(Order) stores it as the DataResponse
 * data that DataManager.saveFriend reads, while getUser loads it lazily from the attached
 * DaoSession and caches it by key. The transient fields hold that session and cache.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.dao.DaoSession;
import com.bravelia.dao.FriendEntityDao;
import com.bravelia.dao.UserEntityDao;
import com.bravelia.mobi.data.model.base.DataResponse;

public class FriendEntity extends DataResponse<Order> {

    //~--- fields ------------------------------------------------------

    private transient DaoSession daoSession;
    private transient FriendEntityDao friendDao;
    private Long id;
    private Long ownerId;
    private Long userId;
    private Order user;
    /**
     * The key the cached user was loaded for. getUser compares it with userId on every call to
     * decide whether the cache still holds.
     */
    private transient Long resolvedUserId;
    private String remark;
    private long updatedAt;

    //~--- get methods -------------------------------------------------

    public Order getUser() {
        Long __key = userId;
        // Reloads only when userId differs from the key last loaded. Example: with userId 7 and
        // nothing cached, the first call loads user 7 and a second call returns the cache; after
        // setUserId(8), the next call loads user 8.
        if (!((resolvedUserId != null) && resolvedUserId.equals(__key))) {
            // Without an attached session there is no DAO to load from, so a missing or outdated
            // cache raises DaoException.
            if (daoSession == null) {
                throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
            }
            UserEntityDao targetDao = daoSession.getUserDao();
            Order userNew = targetDao.load(__key);

            // The user and its key are assigned together under this object's lock, so they change
            // as a pair for code that locks on the same object.
            synchronized (this) {
                user = userNew;
                resolvedUserId = __key;
            }
        }
        return user;
    }

    //~--- set methods -------------------------------------------------

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        friendDao = daoSession != null ?
                    daoSession.getFriendDao() :
                    null;
    }

    /**
     * Unlike attach(DaoSession), this stores the Order as the response data and changes neither
     * userId nor the user cached by getUser.
     */
    public void attach(Order user) {
        setData(user);
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public FriendEntity(Long id, Long ownerId, Long userId, String remark, long updatedAt) {
        this.id        = id;
        this.ownerId   = ownerId;
        this.userId    = userId;
        this.remark    = remark;
        this.updatedAt = updatedAt;
    }

    public FriendEntity() {}
}
