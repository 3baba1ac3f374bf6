/*
 * Holds a title, a subtitle and a list of Item entries; the subtitle can be set but not read here,
 * and getItems returns the stored list without copying it.
 */
package com.bravelia.mobi.data.model.content;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

public class Section extends BaseResponse2 {

    private String title;
    private String subtitle;
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
