/*
 * Holds an id, a read flag, content and subject, extending BaseResponse2, with full accessors and
 * two constructors. getCountryCode is a second reader of content, so it always equals getContent.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Card country: read tells whether cards are allowed there, content is the country code and
 * subject the name.
 */
public class Message2 extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * Primitive, false until set.
     */
    private boolean read;
    private String content;
    private String subject;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Reads content; there is no separate country field.
     */
    public String getCountryCode() {
        return content;
    }

    /**
     * Arguments in field order. content and subject are both Strings, so swapping them compiles
     * and also changes what getCountryCode returns.
     */
    public Message2(Long id, boolean read, String content, String subject) {
        this.id      = id;
        this.read    = read;
        this.content = content;
        this.subject = subject;
    }

    public Message2() {}
}
