/*
 * Holds one entry with an id, a parentId pointing at its owner, code and title text, the ints
 * count, status and limit, and a timestamp3 value, extending BaseResponse2.
 * MessageGroup.getMessages returns lists of this type, loaded through MessageEntityDao.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * One message of a group. count holds the category, timestamp3 the message time and parentId
 * the _id of its MessageGroup row.
 */
public class MessageEntry extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    private Long parentId;
    private String code;
    private String title;
    private int count;
    /**
     * Primitive int, 0 until set; limit behaves the same.
     */
    private int status;
    /**
     * A boxed Long, unlike the int fields, so a missing time stays null. Unboxing it into a long
     * while it is null throws NullPointerException.
     */
    private Long timestamp3;
    private int limit;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getTimestamp3() {
        return timestamp3;
    }

    public void setTimestamp3(Long timestamp3) {
        this.timestamp3 = timestamp3;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Arguments in field order. timestamp3 is the second to last and may be null.
     */
    public MessageEntry(Long id, Long parentId, String code, String title, int count, int status,
                        Long timestamp3, int limit) {
        this.id         = id;
        this.parentId   = parentId;
        this.code       = code;
        this.title      = title;
        this.count      = count;
        this.status     = status;
        this.timestamp3 = timestamp3;
        this.limit      = limit;
    }

    /**
     * Leaves id, parentId and timestamp3 null and the ints at 0.
     */
    public MessageEntry() {}
}
