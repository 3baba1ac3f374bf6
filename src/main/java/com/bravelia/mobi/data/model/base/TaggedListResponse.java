/*
 * Adds a String tag, null until setTag runs, to ListResponse. Its only constructor goes through
 * ListResponse(items), so ret stays 0 and the list is kept by reference.
 */
package com.bravelia.mobi.data.model.base;

import java.util.List;

/**
 * A list response that also carries a tag, e.g. a scroll id or a message for the list.
 */
public class TaggedListResponse<T> extends ListResponse<T> {

    private String tag;

    public TaggedListResponse(List<T> items) {
        super(items);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
