package com.bravelia.mobi.view.keyboard;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Amount field fed by the in-app KeyBoardLayout. It keeps the raw amount (digits and at most one
 * ".") apart from the text it shows; subclasses format the shown text and map the cursor between
 * the two.
 */
public class NumberDecimalEditText extends AppCompatEditText {

    private StringBuffer rawBuffer;
    private int decimalDigits;
    private int inputMaxIntegers;

    public NumberDecimalEditText(Context context) {
        super(context);
        init(context, null);
    }

    public NumberDecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumberDecimalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Called from every constructor; the in-app keyboard replaces the system one.
     */
    protected void init(Context context, AttributeSet attrs) {
        rawBuffer = new StringBuffer();
        decimalDigits = 8;
        inputMaxIntegers = Integer.MAX_VALUE;
        setShowSoftInputOnFocus(false);
    }

    public StringBuffer getRawStringBuffer() {
        return rawBuffer;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setInputMaxIntegers(int inputMaxIntegers) {
        this.inputMaxIntegers = inputMaxIntegers;
    }

    /**
     * Shows the given raw amount with the cursor at its end.
     */
    public void setRawText(CharSequence raw) {
        rawBuffer.setLength(0);
        rawBuffer.append(raw);
        show(rawBuffer.length());
    }

    /**
     * Shows the raw amount again, its fraction cut to the decimal digits now set (and the "."
     * dropped when none are).
     */
    public void updateText() {
        int dot = rawBuffer.indexOf(".");
        if (dot >= 0) {
            rawBuffer.setLength(Math.min(rawBuffer.length(), decimalDigits == 0 ? dot : dot + 1 + decimalDigits));
        }
        show(rawBuffer.length());
    }

    /**
     * Inserts a digit or "." at the cursor. Input that would give a second ".", more integer
     * digits than allowed or more fraction digits than the decimal digits is dropped; a "." typed
     * first becomes "0.", and a lone leading "0" gives way to the next digit.
     */
    public void inputKey(String key) {
        int selection = Math.max(0, Math.min(getRawSelection(), rawBuffer.length()));
        StringBuffer next = new StringBuffer(rawBuffer);
        if (".".equals(key)) {
            if (decimalDigits == 0 || rawBuffer.indexOf(".") >= 0) {
                return;
            }
            if (selection == 0) {
                key = "0.";
            }
        } else if ("0".equals(rawBuffer.toString()) && selection == 1) {
            next.setLength(0);
            selection = 0;
        }
        next.insert(selection, key);
        String text = next.toString();
        int dot = text.indexOf('.');
        int integers = dot < 0 ? text.length() : dot;
        int decimals = dot < 0 ? 0 : text.length() - dot - 1;
        if (integers > inputMaxIntegers || decimals > decimalDigits) {
            return;
        }
        rawBuffer.setLength(0);
        rawBuffer.append(text);
        show(selection + key.length());
    }

    /**
     * Deletes the character before the cursor.
     */
    public void deleteKey() {
        int selection = Math.min(getRawSelection(), rawBuffer.length());
        if (selection <= 0) {
            return;
        }
        rawBuffer.deleteCharAt(selection - 1);
        show(selection - 1);
    }

    public void clearText() {
        rawBuffer.setLength(0);
        show(0);
    }

    private void show(int rawSelection) {
        String display = formatText(rawBuffer.toString());
        setText(display);
        setSelection(Math.max(0, Math.min(toDisplaySelection(rawSelection), display.length())));
    }

    /**
     * The cursor position in the raw amount.
     */
    protected int getRawSelection() {
        return getSelectionStart();
    }

    /**
     * The text shown for a raw amount.
     */
    protected String formatText(String raw) {
        return raw;
    }

    /**
     * The cursor position in the shown text for one in the raw amount.
     */
    protected int toDisplaySelection(int rawSelectionPosition) {
        return rawSelectionPosition;
    }
}
