/*
 * Holds one keyed entry (code, value and label) with the numbers sortIndex, count and size and an
 * enabled switch, tied to an owner through ownerId, extending BaseResponse2. It is a plain bean:
 * the accessors store and return values unchanged and apply no ordering, limits or checks.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Trade statistics of an OTC user in one currency, owned by a Category row through ownerId.
 */
public class Detail extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * Boxed, so a missing owner stays null rather than 0.
     */
    private Long ownerId;
    private String code;
    private String value;
    /**
     * Primitive int defaulting to 0, so entries built with the no-arg constructor all tie at 0
     * when ordered by this value.
     */
    private int sortIndex;
    private String label;
    private int count;
    /**
     * A long, unlike count, so it can hold values above Integer.MAX_VALUE (2,147,483,647).
     */
    private long size;
    /**
     * Defaults to false, so a Detail built with the no-arg constructor reads as disabled.
     */
    private boolean enabled;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Arguments follow field order. code, value and label are Strings, and sortIndex and count are
     * ints, so a swapped pair compiles and stores values in the wrong fields.
     */
    public Detail(Long id, Long ownerId, String code, String value, int sortIndex, String label,
                  int count, long size, boolean enabled) {
        this.id        = id;
        this.ownerId   = ownerId;
        this.code      = code;
        this.value     = value;
        this.sortIndex = sortIndex;
        this.label     = label;
        this.count     = count;
        this.size      = size;
        this.enabled   = enabled;
    }

    /**
     * Leaves id and ownerId null, the numbers at 0 and enabled false until setters run.
     */
    public Detail() {}
}
