/*
 * Holds a page of items together with a section map from title to first position, in the shape
 * that SectionHelper builds and reads. The setters replace the held references, and setData is the
 * same as setItems. Replacing the items never touches sections, so a caller that swaps items must
 * also set the matching section map.
 */
package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A page of list items with its section index: each section's title mapped to the position of its
 * first item, in list order.
 */
public class SectionedList<T> {

    private List<T> items = new ArrayList<>();
    private LinkedHashMap<String, Integer> sections = new LinkedHashMap<>();

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public LinkedHashMap<String, Integer> getSections() {
        return sections;
    }

    public void setSections(LinkedHashMap<String, Integer> sections) {
        this.sections = sections;
    }
}
