/*
 * Model for an image key: it passes type 10 to KeyItem, which the adapter maps to view type 5, and
 * holds a key code plus the image drawable shown.
 */
package com.bravelia.mobi.view.keyboard;

import android.support.annotation.DrawableRes;

public class KeyImageItem extends KeyItem {

    @DrawableRes
    private int imageRes;
    private int keyCode;

    public KeyImageItem(int keyCode) {
        // Type 10 is the only value that makes KeyboardAdapter build an image holder.
        super(10);
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setImageRes(@DrawableRes int resId) {
        imageRes = resId;
    }

    @DrawableRes
    public int getImageRes() {
        return this.imageRes;
    }
}
