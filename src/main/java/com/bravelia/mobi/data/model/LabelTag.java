/*
 * Wraps one label string in a BaseResponse2 subtype, stored and returned unchanged.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A country by its code.
 */
public class LabelTag extends BaseResponse2 {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
