/*
 * Carries the list type and the chosen position from FilterSubListFragment to FilterFragment; the
 * index stays 0 until setIndex is called.
 */
package com.bravelia.mtm.module.main.filter;

public class FilterSubSelectedEvent {

    private FilterSubListFragment.FilterType type;
    private int index;

    public FilterSubSelectedEvent(FilterSubListFragment.FilterType type) {
        this.type = type;
    }

    public FilterSubListFragment.FilterType getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
