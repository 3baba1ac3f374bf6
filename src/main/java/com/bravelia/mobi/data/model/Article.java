/*
 * Holds an item's type, title, url and summary plus a long timestamp2. Summary can be set but has
 * no getter, so it is write-only through this class.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Article extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private int    type;
    private String title;
    private String url;
    private String summary;
    /**
     * timestamp2 is a separate field with its own accessors, apart from the timestamp accessors
     * that BaseResponse2 declares.
     */
    private long   timestamp2;

    //~--- get methods -------------------------------------------------

    public long getTimestamp2() {
        return timestamp2;
    }

    //~--- set methods -------------------------------------------------

    public void setTimestamp2(long timestamp2) {
        this.timestamp2 = timestamp2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
