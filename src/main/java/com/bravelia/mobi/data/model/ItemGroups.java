/*
 * Holds two lists of CurrencyAmount entries, primary and secondary, extending BaseResponse2. Both
 * lists are stored and returned by reference.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

/**
 * Two lists of key/name pairs, e.g. the complaint reasons for each side.
 */
public class ItemGroups extends BaseResponse2 {

    private List<CurrencyAmount> primary;
    /**
     * Both lists are null, not empty, until set.
     */
    private List<CurrencyAmount> secondary;

    public List<CurrencyAmount> getPrimary() {
        return primary;
    }

    /**
     * Keeps the given reference, and getPrimary returns the same list, so an edit made through
     * either side shows in both.
     */
    public void setPrimary(List<CurrencyAmount> primary) {
        this.primary = primary;
    }

    public List<CurrencyAmount> getSecondary() {
        return secondary;
    }

    public void setSecondary(List<CurrencyAmount> secondary) {
        this.secondary = secondary;
    }
}
