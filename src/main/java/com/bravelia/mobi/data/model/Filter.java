/*
 * Holds search criteria (a keyword, a category, a list of tags and a since value), extending
 * BaseResponse2. Only setters exist, so none of the values can be read back through this class.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

/**
 * The detail one side of a complaint uploaded: text, e-mail, image paths and time.
 */
public class Filter extends BaseResponse2 {

    private String keyword;
    private String category;
    private List<String> tags;
    /**
     * Primitive long, so it reads 0 until set.
     */
    private long since;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in this Filter.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setSince(long since) {
        this.since = since;
    }
}
