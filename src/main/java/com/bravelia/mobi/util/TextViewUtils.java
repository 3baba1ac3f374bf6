/*
 * Reads and writes TextView text without null checks at each caller. setTextSafe writes through
 * setText and then, for an EditText, moves the cursor.
 */
package com.bravelia.mobi.util;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Null-safe text on views: a missing view is skipped and a null text shows as empty.
 */
public class TextViewUtils {

    public static String getText(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString();
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    /**
     * Like setText; an edit field also gets its cursor at the end of the new text.
     */
    public static void setTextSafe(TextView textView, CharSequence text) {
        setText(textView, text);
        // length() counts the text that was just set, so the cursor lands after its last
        // character.
        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(textView.length());
        }
    }
}
