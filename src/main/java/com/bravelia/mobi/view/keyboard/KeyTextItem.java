/*
 * Model for a text key: it passes type 0 to KeyItem and holds a key code, label, text size and
 * colour resource id, which KeyTextViewHolder applies in bind.
 */
package com.bravelia.mobi.view.keyboard;

import android.support.annotation.ColorRes;

public class KeyTextItem extends KeyItem {
    private String text;
    /**
     * Applied as raw pixels (COMPLEX_UNIT_PX), not sp, and stays 0 if never set.
     */
    private int textSize;

    /**
     * An unset value of 0 is passed as is to Resources.getColor when the key is bound.
     */
    @ColorRes
    private int textColorRes;
    private int keyCode = 0;

    public KeyTextItem(int keyCode) {
        super(0);
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return this.keyCode;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @ColorRes
    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(@ColorRes int resId) {
        textColorRes = resId;
    }
}
