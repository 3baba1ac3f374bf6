/*
 * Sidebar geometry, section labels and fast-scroll state that IndexDecoration reads from its
 * RecyclerView parent while laying out and drawing.
 */
package com.bravelia.mobi.widget.easyrecyclerview.alphabet;

public interface FastScrollIndexComponent {
    float getSidebarLeft();
    float getSidebarTop();
    float getItemHeight();
    float getSidebarWidth();
    String[] getSections();
    boolean isFastScrolling();
    String getSelectedSection();
}
