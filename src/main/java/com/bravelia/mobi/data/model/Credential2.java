/*
 * Holds a username, a password and a remember choice, extending BaseResponse2. Each has a plain
 * accessor pair.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A payment info template: its id, its content and whether it is the chosen one.
 */
public class Credential2 extends BaseResponse2 {

    private String username;
    /**
     * The setter stores the given value and the getter returns the same value, with no
     * transformation.
     */
    private String password;
    /**
     * Primitive, so it reads false until setRemember(true) is called.
     */
    private boolean remember;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }
}
