/*
 * A SwitchCompat whose user toggling can be turned off with a flag, and whose on and off texts
 * start non-null.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class SwitchCondCompat extends SwitchCompat {
	private boolean disableSysToggle;

    public SwitchCondCompat(Context context) {
        super(context);
        initTexts(context);
    }

    public SwitchCondCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTexts(context);
    }

    public SwitchCondCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTexts(context);
    }

    private void initTexts(Context context) {
        // Null on and off texts become empty strings, so later reads of them do not return null.
        if (getTextOn() == null) {
            setTextOn("");
        }
        if (getTextOff() == null) {
            setTextOff("");
        }
    }
    
    public void setDisableSysToggle(boolean disableSysToggle){
    	this.disableSysToggle = disableSysToggle;
    }

	@Override
	public void toggle() {
		if(!disableSysToggle){
			super.toggle();
		}
	}
}
