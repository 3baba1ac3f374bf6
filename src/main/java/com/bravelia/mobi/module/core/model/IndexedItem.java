/*
 * Passes pos to IntHolder, so getValue and every other IntHolder getter return it.
 */
package com.bravelia.mobi.module.core.model;

public class IndexedItem extends IntHolder {

    public IndexedItem(int pos) {
        super(pos);
    }
}
