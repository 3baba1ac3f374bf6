/*
 * Envelope fields are read-only from outside, with no setters. isRetOk counts exactly ret == 1 as
 * success; an unset ret stays 0 and, like any other code, counts as failure.
 */
package com.bravelia.mobi.data.net.resp;

/**
 * The server's envelope: ret, error, token and the server timestamp, read by Gson.
 */
public class BaseResponse {

    private int    ret;
    private String error;
    private String token;
    private long   timestamp;

    public int getRet() {
        return ret;
    }

    public String getError() {
        return error;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRetOk() {
        return ret == 1;
    }
}
