/*
 * A radio button that translates its text through LocalizationManager unless setText receives a
 * null BufferType.
 */
package com.bravelia.mobi.widget.mobiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class MobiRadioButton extends AppCompatRadioButton {

    public MobiRadioButton(Context context) {
        super(context);
    }

    public MobiRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobiRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null type skips translation and stores the text unchanged as NORMAL.
        if (type == null) {
            super.setText(text, BufferType.NORMAL);
        } else {
            super.setText(LocalizationManager.getInstance().translate(text), type);
        }
    }
}
