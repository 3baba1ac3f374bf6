/*
 * A text view with the same rule as MobiRadioButton: text passed to setText is translated through
 * LocalizationManager, except that a null BufferType stores it untranslated as NORMAL.
 */
package com.bravelia.mobi.widget.mobiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class MobiTextView extends AppCompatTextView {

    public MobiTextView(Context context) {
        super(context);
    }

    public MobiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (type == null) {
            super.setText(text, BufferType.NORMAL);
        } else {
            super.setText(LocalizationManager.getInstance().translate(text), type);
        }
    }
}
