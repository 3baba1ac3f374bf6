/*
 * Plain bean of text fields, counters, flags, two Filter objects and a timestamp, with setters for
 * every field and getters for only some. It holds no logic.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A complaint on an order: both sides, the state and what each side uploaded.
 */
public class Request extends BaseResponse2 {

    private String url;
    private String method;
    private String body;
    /**
     * retryCount and timeout are ints taken as given, with no lower or upper bound enforced here.
     */
    private int retryCount;
    private boolean verbose;
    private int timeout;
    private String token6;
    /**
     * filter and sortFilter are separate references of the same Filter type, and they point at the
     * same object if they are set that way.
     */
    private Filter filter;
    private boolean cached;
    private Filter sortFilter;
    private boolean secure;
    /**
     * Primitive long starting at 0, so an unset value cannot be told apart from an explicit zero.
     */
    private long timestamp6;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getToken6() {
        return token6;
    }

    public void setToken6(String token6) {
        this.token6 = token6;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setSortFilter(Filter sortFilter) {
        this.sortFilter = sortFilter;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setTimestamp6(long timestamp6) {
        this.timestamp6 = timestamp6;
    }
}
