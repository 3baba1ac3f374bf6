/*
 * Holds a group record (id, accountId, total, creation and update times and an unread count),
 * extending BaseResponse2, plus a latestMessage reference and a lazily loaded list of MessageEntry
 * rows. The list comes from greenDAO: attach must supply a DaoSession before the first getMessages
 * call, which queries MessageEntityDao with this group's id and caches the result. latestMessage
 * is set only through attachSession and is never loaded from the database.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.dao.DaoSession;
import com.bravelia.dao.MessageEntityDao;
import com.bravelia.mobi.data.model.base.BaseResponse2;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Message group of one account. total holds the server's group number; the latest message comes
 * with the server list and is not stored here.
 */
public class MessageGroup extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private transient DaoSession daoSession;
    /**
     * Not set by either constructor and not filled by the DAO query; only attachSession writes it.
     */
    private MessageEntry latestMessage;
    /**
     * Null means not yet loaded. An empty query result is cached like any other list, so it is not
     * queried again until resetMessages.
     */
    private List<MessageEntry> messages;
    private Long id;
    private Long accountId;
    private int total;
    private long createdAt;
    private long updatedAt;
    /**
     * Kept as given; nothing here derives it from the loaded messages.
     */
    private int unread;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public MessageEntry getLatestMessage() {
        return latestMessage;
    }

    /**
     * Stores the given entry as latestMessage and does not touch daoSession.
     */
    public void attachSession(MessageEntry latestMessage) {
        this.latestMessage = latestMessage;
    }

    /**
     * Loads the stored messages of this group once; resetMessages makes the next call load again.
     */
    public List<MessageEntry> getMessages() {
        if (messages == null) {
            // Reached only while the list is unloaded. A group whose list is already cached keeps
            // returning it without a session, but loading without attach fails here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageEntityDao targetDao = daoSession.getMessageDao();
            // The query runs outside the lock, so two threads may both run it. The re-check below
            // keeps whichever list is stored first and discards the other.
            List<MessageEntry> messagesNew = targetDao._queryMessageGroup_Messages(id);
            synchronized (this) {
                // Re-checked under the lock so a list already stored by another thread is not
                // overwritten.
                if (messages == null) {
                    messages = messagesNew;
                }
            }
        }
        return messages;
    }

    /**
     * Synchronized on the same monitor as the assignment in getMessages. Does not clear
     * latestMessage.
     */
    public synchronized void resetMessages() {
        messages = null;
    }

    /**
     * Must run before the first getMessages, or that call throws DaoException. daoSession is
     * transient, so a copy made by Java serialization needs attach again.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Sets only the stored values. daoSession, latestMessage and messages stay null, so attach is
     * still needed before getMessages.
     */
    public MessageGroup(Long id, Long accountId, int total, long createdAt, long updatedAt,
                        int unread) {
        this.id        = id;
        this.accountId = accountId;
        this.total     = total;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.unread    = unread;
    }

    public MessageGroup() {}
}
