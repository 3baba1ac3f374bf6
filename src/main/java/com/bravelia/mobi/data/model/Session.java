/*
 * Bean pairing a Record with a string and an int status. getRecord is a second reader of the user
 * field, and getMessage a second reader of token7.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * The result of an advertisement update: the advertisement, and why it is not online.
 */
public class Session extends BaseResponse2 {

    private Record user;
    private String token7;
    /**
     * Primitive int, so an unset status reads 0.
     */
    private int status;

    public Record getUser() {
        return user;
    }

    public Record getRecord() {
        return user;
    }

    public void setUser(Record user) {
        this.user = user;
    }

    public String getToken7() {
        return token7;
    }

    public String getMessage() {
        return token7;
    }

    public void setToken7(String token7) {
        this.token7 = token7;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
