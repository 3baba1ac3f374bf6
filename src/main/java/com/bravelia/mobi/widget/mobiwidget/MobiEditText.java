/*
 * An edit text whose text and construction-time hint both go through LocalizationManager's
 * translate; the text is translated on every setText(CharSequence, BufferType) call.
 */
package com.bravelia.mobi.widget.mobiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class MobiEditText extends AppCompatEditText {
    public MobiEditText(Context context) {
        super(context);
        // Only a non-empty hint present right after super construction is translated; a hint set
        // later through setHint is shown as given.
        if (!TextUtils.isEmpty(getHint())) {
            setHint(LocalizationManager.getInstance().translate(getHint()));
        }
    }

    public MobiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!TextUtils.isEmpty(getHint())) {
            setHint(LocalizationManager.getInstance().translate(getHint()));
        }
    }

    public MobiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!TextUtils.isEmpty(getHint())) {
            setHint(LocalizationManager.getInstance().translate(getHint()));
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(LocalizationManager.getInstance().translate(text), type);
    }
}
