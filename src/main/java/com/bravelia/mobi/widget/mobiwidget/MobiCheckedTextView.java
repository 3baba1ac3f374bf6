/*
 * A checkable text view that translates text through the LocalizationManager singleton on every
 * setText(CharSequence, BufferType) call, so callers pass untranslated text and the view shows the
 * translated result; constructors add nothing.
 */
package com.bravelia.mobi.widget.mobiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class MobiCheckedTextView extends AppCompatCheckedTextView {

    public MobiCheckedTextView(Context context) {
        super(context);
    }

    public MobiCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobiCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(LocalizationManager.getInstance().translate(text), type);
    }
}
