/*
 * An AppCompat button that runs text given to setText(CharSequence, BufferType) through the shared
 * LocalizationManager instance before storing it; the constructors only delegate to the
 * superclass.
 */
package com.bravelia.mobi.widget.mobiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class MobiButton extends AppCompatButton {

    public MobiButton(Context context) {
        super(context);
    }

    public MobiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(LocalizationManager.getInstance().translate(text), type);
    }
}
