/*
 * Holds a name and a list of Pair entries; the name can be set but has no getter here, so only the
 * items are read back.
 */
package com.bravelia.mobi.data.model.content;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

public class Category extends BaseResponse2 {

    private String name;
    private List<Pair> items;

    public void setName(String name) {
        this.name = name;
    }

    public List<Pair> getItems() {
        return items;
    }

    public void setItems(List<Pair> items) {
        this.items = items;
    }
}
