/*
 * Keeps its own ArrayList copy of the given strings, so later changes to the caller's list don't
 * reach it. Null gives an empty list.
 */
package com.bravelia.mtm.module.core.holder;

import java.util.ArrayList;
import java.util.List;

public class StringListHolder {

    private List<String> items = new ArrayList<>();

    public StringListHolder(List<String> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public List<String> getItems() {
        return items;
    }
}
