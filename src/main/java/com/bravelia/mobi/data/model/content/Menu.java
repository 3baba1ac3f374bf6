/*
 * Holds a name and a list of Link entries; the name is write-only here, and getEntries returns the
 * stored list itself, not a copy.
 */
package com.bravelia.mobi.data.model.content;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

public class Menu extends BaseResponse2 {

    private String name;
    private List<Link> entries;

    public void setName(String name) {
        this.name = name;
    }

    public List<Link> getEntries() {
        return entries;
    }

    public void setEntries(List<Link> entries) {
        this.entries = entries;
    }
}
