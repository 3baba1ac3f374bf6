/*
 * Holds a user record backed by greenDAO. Scalar fields come from the constructor or the setters.
 * The two related lists are either set directly or loaded lazily from the database through the
 * attached DaoSession. attach must run before the first lazy load, or the getter throws
 * DaoException. getUserId and getKey return title, getName returns code, and getDetails and
 * getContacts go through the lazy loaders.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.dao.AdvUserExtraInfoEntityDao;
import com.bravelia.dao.AdvUserTradeInfoEntityDao;
import com.bravelia.dao.DaoSession;
import com.bravelia.mobi.data.model.base.BaseResponse2;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * OTC user info: title holds the user id and code the user name. The trade info (detailList) and
 * extra info (contactList) lists come with the server reply or load from the database.
 */
public class Category extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private transient DaoSession daoSession;
    /**
     * Null means not yet loaded. A non-null list, even an empty one, is returned without a query.
     */
    private List<Detail> detailList;
    private List<Contact2> contactList;
    /**
     * id is the key used to query both related lists.
     */
    private Long id;
    private String title;
    private String code;
    private String description;
    private int sortOrder;
    private int level;
    private int flags;
    private int priority;
    private int colorIndex;
    private String icon;
    private boolean hidden;
    private int weight;
    private long updatedAt;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUserId() {
        return title;
    }

    public String getKey() {
        return title;
    }

    public String getName() {
        return code;
    }

    public List<Detail> getDetails() {
        // Goes through getDetailList, so it can hit the database or throw when the entity is
        // detached.
        return getDetailList();
    }

    public void setDetails(List<Detail> details) {
        // A list set here is returned by getDetailList without any query, so no session is needed.
        this.detailList = details;
    }

    public List<Contact2> getContacts() {
        return getContactList();
    }

    public void setContacts(List<Contact2> contacts) {
        this.contactList = contacts;
    }

    /**
     * Loads the stored trade info once; resetDetailList makes the next call load again.
     */
    public List<Detail> getDetailList() {
        // The query runs only while the list is null; once set, later calls return the same list.
        if (detailList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvUserTradeInfoEntityDao targetDao = daoSession.getAdvUserTradeInfoDao();
            // The query runs outside the lock, so two threads may both query. The check inside the
            // lock keeps the first result and drops the other.
            List<Detail> detailListNew = targetDao._queryCategory_DetailList(id);
            synchronized (this) {
                if (detailList == null) {
                    detailList = detailListNew;
                }
            }
        }
        return detailList;
    }

    public synchronized void resetDetailList() {
        // Clearing to null makes the next getDetailList query again, which then needs an attached
        // session.
        detailList = null;
    }

    /**
     * Loads the stored extra info once; resetContactList makes the next call load again.
     */
    public List<Contact2> getContactList() {
        // Uses the same lazy pattern as getDetailList, with the extra-info DAO.
        if (contactList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvUserExtraInfoEntityDao targetDao = daoSession.getAdvUserExtraInfoDao();
            List<Contact2> contactListNew = targetDao._queryCategory_ContactList(id);
            synchronized (this) {
                if (contactList == null) {
                    contactList = contactListNew;
                }
            }
        }
        return contactList;
    }

    public synchronized void resetContactList() {
        contactList = null;
    }

    /**
     * Must be called before the first lazy load of either list. daoSession is transient, so Java
     * serialization does not carry it.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Sets every stored field but leaves both lists and the session null, so the first list access
     * loads from the database.
     */
    public Category(Long id, String title, String code, String description, int sortOrder,
                    int level, int flags, int priority, int colorIndex, String icon, boolean hidden,
                    int weight, long updatedAt) {
        this.id          = id;
        this.title       = title;
        this.code        = code;
        this.description = description;
        this.sortOrder   = sortOrder;
        this.level       = level;
        this.flags       = flags;
        this.priority    = priority;
        this.colorIndex  = colorIndex;
        this.icon        = icon;
        this.hidden      = hidden;
        this.weight      = weight;
        this.updatedAt   = updatedAt;
    }

    /**
     * Leaves everything null or zero, so the list getters throw until attach runs or a list is
     * set.
     */
    public Category() {}
}
