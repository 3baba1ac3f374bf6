/*
 * Wraps one text value in a BaseResponse2 subtype, with a getter and setter that pass it through
 * unchanged.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A single text value.
 */
public class Label extends BaseResponse2 {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
