/*
 * Holds one list entry (an id, count, icon, url, rank, summary and name) as a plain BaseResponse2
 * bean with full accessors and two constructors. Nothing here validates or relates the fields.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Notice: count is its type, icon the content, url the image, rank the remaining views, summary
 * the note and name the redirect url.
 */
public class ListItem extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * Primitive int, 0 until set; rank behaves the same.
     */
    private int count;
    private String icon;
    private String url;
    /**
     * No bounds are checked, so negative or very large values are stored as given.
     */
    private int rank;
    private String summary;
    private String name;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Arguments follow field order. icon, url, summary and name are Strings, and count and rank
     * are ints, so swapping two of the same type still compiles.
     */
    public ListItem(Long id, int count, String icon, String url, int rank, String summary,
                    String name) {
        this.id      = id;
        this.count   = count;
        this.icon    = icon;
        this.url     = url;
        this.rank    = rank;
        this.summary = summary;
        this.name    = name;
    }

    /**
     * Leaves id and the text fields null and both ints at 0.
     */
    public ListItem() {}
}
