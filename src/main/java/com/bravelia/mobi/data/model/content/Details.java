/*
 * Holds five plain String fields, each with its own getter and setter, stored exactly as given
 * with no checks or conversion.
 */
package com.bravelia.mobi.data.model.content;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Details extends BaseResponse2 {

    private String title;
    private String author;
    private String publisher;
    /**
     * The date is kept as raw text; nothing here parses or validates its format, so writers and
     * readers must agree on it themselves.
     */
    private String date;
    private String summary;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
