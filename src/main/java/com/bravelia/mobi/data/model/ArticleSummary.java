/*
 * Carries an article's text fields, a tag and a timestamp. cover, author and source are also
 * returned by the credential getters at the end, so setCover, setAuthor and setSource change what
 * getUsername, getPassword and getSignature return.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class ArticleSummary extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String author;
    private String cover;
    private String source;
    private String summary;
    private String tag;
    private String title;
    private long timestamp;

    //~--- get methods -------------------------------------------------

    public String getTitle() {
        return title;
    }

    //~--- set methods -------------------------------------------------

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * These override the base class accessors, so the timestamp is kept in this class's own field,
     * and these methods never read or write a timestamp field in BaseResponse2.
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The chat room credentials that the IM login takes: the user name, the password and the
     * signature, which the mapper keeps in cover, author and source.
     */
    public String getUsername() {
        return cover;
    }

    public String getPassword() {
        return author;
    }

    public String getSignature() {
        return source;
    }
}
