/*
 * Supplies the text that search filters match an item against.
 */
package com.bravelia.mobi.base.ui.widget;

public interface Searchable {

    String getSearchText();

}
