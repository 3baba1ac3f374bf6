/*
 * An immutable value holder: the two ids and the tag are fixed at construction and only read back
 * through getters, with no checks on any of them.
 */
package com.bravelia.mobi.module.main;

/**
 * One entry of the bottom tab bar: the tab's clickable layout, its red dot and the class name of
 * the fragment it shows, which is also the fragment's tag.
 */
public class TabItem {
    private final int viewId;
    private final int redDotId;
    private final String fragmentTag;

    public TabItem(int viewId, int redDotId, String fragmentTag) {
        this.viewId = viewId;
        this.redDotId = redDotId;
        this.fragmentTag = fragmentTag;
    }

    public int getViewId() {
        return viewId;
    }

    public int getRedDotId() {
        return redDotId;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }
}
