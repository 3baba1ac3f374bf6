/*
 * Holds the status fields that every model shares and answers the ResponseInfo queries from them.
 * isRetOk is true only when ret equals 1, so a new object, with ret at 0, reports failure until
 * setRet(1) runs. timestamp has no ResponseInfo override and is read only through its own getter.
 * Because the class is Serializable, every non-transient field of a subclass is written along with
 * the object.
 */
package com.bravelia.mobi.data.model.base;

import com.bravelia.mobi.data.ResponseInfo;

import java.io.Serializable;

/**
 * Status fields that a model takes over from the server envelope: ret, error, token and the
 * server timestamp. A ret of 1 means success. Models are Serializable so they can travel in
 * an Intent or a Bundle.
 */
public abstract class BaseEntity implements ResponseInfo, Serializable {

    private int ret;
    private String error;
    private String token;
    private long timestamp;

    @Override
    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean isRetOk() {
        return ret == 1;
    }
}
