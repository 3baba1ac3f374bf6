/*
 * Holds two int values, width and height, each 0 until its setter runs, next to the status fields
 * inherited from BaseResponse2, whose no-argument constructor leaves ret at 0.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A score and a relation op, kept as width and height.
 */
public class Size extends BaseResponse2 {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
