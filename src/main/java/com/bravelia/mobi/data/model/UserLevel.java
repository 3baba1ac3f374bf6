/*
 * Holds one row tied to an account through userId: a nullable Long id, three Strings and two int
 * fields, level and type. Nothing here checks that recipient matches type; both are stored as
 * given.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Recent recipient of one account: recipient is the address or phone, code the currency and
 * type tells which of the two it is.
 */
public class UserLevel extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * userId is a Long, so a row can exist with no owner set; it is null after the no-argument
     * constructor.
     */
    private Long userId;
    private String name;
    private String code;
    private int level;
    private String recipient;
    /**
     * type is a primitive int, so it reads as 0 until set, as does level.
     */
    private int type;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Assigns the seven fields in order. name, code and recipient are all String, so misplacing
     * one compiles silently.
     */
    public UserLevel(Long id, Long userId, String name, String code, int level, String recipient,
                     int type) {
        this.id        = id;
        this.userId    = userId;
        this.name      = name;
        this.code      = code;
        this.level     = level;
        this.recipient = recipient;
        this.type      = type;
    }

    /**
     * Leaves ids and Strings null and level and type 0.
     */
    public UserLevel() {}
}
