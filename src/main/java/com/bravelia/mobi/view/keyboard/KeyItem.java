/*
 * Base key model holding the type code the adapter switches on and two drawable ids: one for the
 * row view's background and one for its item background image.
 */
package com.bravelia.mobi.view.keyboard;

import android.support.annotation.DrawableRes;

public class KeyItem {
    @DrawableRes
    private int backgroundRes;
    @DrawableRes
    private int itemBgRes;
    /**
     * The constructor always overwrites this default, and the adapter accepts only 0 or 10.
     */
    private int type = 0;

    public KeyItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setBackgroundRes(@DrawableRes int resId) {
        backgroundRes = resId;
    }

    @DrawableRes
    public int getBackgroundRes() {
        return this.backgroundRes;
    }

    public void setItemBgRes(@DrawableRes int resId) {
        this.itemBgRes = resId;
    }

    @DrawableRes
    public int getItemBgRes() {
        return this.itemBgRes;
    }
}
