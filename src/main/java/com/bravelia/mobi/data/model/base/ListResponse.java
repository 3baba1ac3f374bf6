/*
 * Wraps the caller's List without copying it. getItems and getAll return that same reference, and
 * addItem and itemIterator act on it, so every holder of the list sees the changes.
 */
package com.bravelia.mobi.data.model.base;

import java.util.Iterator;
import java.util.List;

/**
 * A response that carries a list of items.
 */
public class ListResponse<T> extends BaseResponse2 {

    private List<T> items;

    /**
     * Passes false, so ret stays 0 and isRetOk reports failure.
     */
    public ListResponse(List<T> items) {
        this(items, false);
    }

    /**
     * With ok true the response is marked successful, as for items read from local storage.
     */
    public ListResponse(List<T> items, boolean ok) {
        super(ok);
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }


    public List<T> getAll() {
        return items;
    }

    /**
     * Iterates over the list itself, so removing through the iterator removes from the list.
     */
    public Iterator<T> itemIterator() {
        // A null list makes this method and addItem throw NullPointerException.
        return items.iterator();
    }

    /**
     * Appends to the list given at construction; that list must not be null.
     */
    public void addItem(T item) {
        items.add(item);
    }
}
