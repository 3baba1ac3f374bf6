/*
 * Contract for a view or screen that can be told to hide itself.
 */
package com.bravelia.mobi.base.ui.slide;

public interface Dismissable {

    void hide();

}
