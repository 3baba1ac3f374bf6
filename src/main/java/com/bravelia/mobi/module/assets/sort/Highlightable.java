/*
 * Lets a list row change its look while it is being dragged.
 */
package com.bravelia.mobi.module.assets.sort;

public interface Highlightable {
    void highlight();
    void unhighlight();
}
