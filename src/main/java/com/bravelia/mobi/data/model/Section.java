/*
 * Bean of display texts, a count and a list of LinkCard entries, with setters for every field and
 * getters for count, entries and footer only.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

/**
 * An advertisement as it was when an order was made: its texts, side, payment methods and owner.
 */
public class Section extends BaseResponse2 {

    private String title;
    private String subtitle;
    /**
     * Kept apart from entries; nothing here keeps it equal to the list size.
     */
    private int count;
    private List<LinkCard> entries;
    private String footer;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LinkCard> getEntries() {
        return entries;
    }

    public void setEntries(List<LinkCard> entries) {
        // Stores the caller's list itself, not a copy.
        this.entries = entries;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
