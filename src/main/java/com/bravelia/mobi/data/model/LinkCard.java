/*
 * Holds title, description and url as text, extending BaseResponse2, and exposes two of them under
 * second names: getIconUrl returns title and getKey returns url. Each alias always equals its
 * plain getter, so setting title or url changes both readings.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A payment method: its icon (title), its name (description) and its code (url).
 */
public class LinkCard extends BaseResponse2 {

    private String title;
    private String description;
    private String url;

    public String getTitle() {
        return title;
    }

    /**
     * Reads the title field; there is no separate icon field.
     */
    public String getIconUrl() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads the url field, the same value getUrl returns.
     */
    public String getKey() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
