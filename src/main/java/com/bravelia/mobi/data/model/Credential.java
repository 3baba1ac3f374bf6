/*
 * Pairs an account string with token4, extending BaseResponse2. Both values are plain text that
 * the accessors store and return unchanged.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * An exchange rate and its inverse, kept as text.
 */
public class Credential extends BaseResponse2 {

    private String account;
    /**
     * Stored without formatting or checks, and may be null.
     */
    private String token4;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken4() {
        return token4;
    }

    public void setToken4(String token4) {
        this.token4 = token4;
    }
}
