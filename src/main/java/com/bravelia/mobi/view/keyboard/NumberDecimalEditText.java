/*
 * Keeps the amount being entered as a raw string of digits and at most one ".", and derives
 * everything shown on screen from it. inputKey, deleteKey, clearText and setRawText edit the raw
 * string and then call show, which formats it, sets the text and puts back the cursor. The
 * systemInput watcher turns edits it did not make into deletes and inputKey calls. The showing
 * flag keeps it from reacting to show's own setText. Subclasses change formatText,
 * toDisplaySelection and getRawSelection together, because toRawPosition and show rely on the
 * mapping being consistent.
 */
package com.bravelia.mobi.view.keyboard;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Amount field fed by the in-app KeyBoardLayout or the system keyboard. It keeps the raw amount
 * (digits and at most one ".") apart from the text it shows; subclasses format the shown text and
 * map the cursor between the two.
 */
public class NumberDecimalEditText extends AppCompatEditText {

    /**
     * Only digits and at most one "."; grouping and other display text never reach it.
     */
    private StringBuffer rawBuffer;
    /**
     * Defaults to 8. A value of 0 makes inputKey refuse "." entirely.
     */
    private int decimalDigits;
    private int inputMaxIntegers;
    /**
     * True only while show calls setText, so the watcher ignores the field's own edits.
     */
    private boolean showing;

    /**
     * Takes an edit of the shown text that the field did not make itself (the system keyboard, a
     * paste) as keys: the raw characters of the replaced text are deleted (a backspace over a
     * grouping separator deletes the digit before it, as deleteKey does) and the typed digits and
     * "." go through inputKey.
     */
    private final TextWatcher systemInput = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (showing) {
                return;
            }
            // The characters the edit inserted; only digits and "." among them are kept.
            String typed = s.subSequence(start, start + count).toString();
            // The replaced span of the shown text is mapped back to the raw string. With the
            // default identity mapping, the shown and raw positions are the same.
            int rawStart = toRawPosition(start);
            int rawEnd = toRawPosition(start + before);
            // A backspace that removed only display text maps to an empty raw span, so one raw
            // character is taken instead.
            if (rawStart == rawEnd && before > 0 && count == 0 && rawStart > 0) {
                rawStart--;
            }
            // The raw text is trimmed and shown again before any typed keys are added. inputKey
            // reads the cursor from the shown text, so it must already point at rawStart. For
            // example, typing "7" at the end of "12" deletes nothing, reshows "12" with the cursor
            // at 2, and inputKey then gives "127".
            rawBuffer.delete(rawStart, rawEnd);
            show(rawStart);
            for (char key : typed.toCharArray()) {
                if ("0123456789.".indexOf(key) >= 0) {
                    inputKey(String.valueOf(key));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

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
     * Called from every constructor.
     */
    protected void init(Context context, AttributeSet attrs) {
        // rawBuffer must exist before the watcher is added, because the watcher reads it on the
        // first change of text.
        rawBuffer = new StringBuffer();
        decimalDigits = 8;
        inputMaxIntegers = Integer.MAX_VALUE;
        addTextChangedListener(systemInput);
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
     * Shows the given amount with the cursor at its end. Its digits and "." are kept as the raw
     * amount: grouping separators and unit text of an amount formatted for display are dropped.
     */
    public void setRawText(CharSequence raw) {
        rawBuffer.setLength(0);
        // For example, "1,234.50" becomes "1234.50". Every "." is kept, and none of the input
        // checks run on this path.
        rawBuffer.append(raw.toString().replaceAll("[^0-9.]", ""));
        show(rawBuffer.length());
    }

    /**
     * Shows the raw amount again, its fraction cut to the decimal digits now set (and the "."
     * dropped when none are); when the cut changes nothing the shown text is left alone.
     */
    public void updateText() {
        int dot = rawBuffer.indexOf(".");
        // Example: raw "1.23456" with 2 decimal digits gives dot 1 and length min(7, 4) = 4, so it
        // becomes "1.23". With 0 decimal digits the length is 1, so it becomes "1".
        int length = dot < 0 ? rawBuffer.length() : Math.min(rawBuffer.length(), decimalDigits == 0 ? dot : dot + 1 + decimalDigits);
        if (length < rawBuffer.length()) {
            rawBuffer.setLength(length);
            show(length);
        }
    }

    /**
     * Inserts a digit or "." at the cursor. Input that would give a second ".", more integer
     * digits than allowed or more fraction digits than the decimal digits is dropped; a "." typed
     * first becomes "0.", and a lone leading "0" gives way to the next digit.
     */
    public void inputKey(String key) {
        // Clamped because a subclass's getRawSelection, or a cursor left over from earlier text,
        // can fall outside the raw string.
        int selection = Math.max(0, Math.min(getRawSelection(), rawBuffer.length()));
        StringBuffer next = new StringBuffer(rawBuffer);
        if (".".equals(key)) {
            if (decimalDigits == 0 || rawBuffer.indexOf(".") >= 0) {
                return;
            }
            if (selection == 0) {
                // Example: "." typed with the cursor at the start of "12" inserts "0." and gives
                // "0.12".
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
        // The check runs on the candidate text, so a rejected key leaves the raw string and the
        // display untouched. Example: with 2 decimal digits, "1.25" plus "3" at the end has 3
        // decimals and is dropped.
        if (integers > inputMaxIntegers || decimals > decimalDigits) {
            return;
        }
        rawBuffer.setLength(0);
        rawBuffer.append(text);
        // The cursor lands after the inserted text, so "0." moves it by 2.
        show(selection + key.length());
    }

    /**
     * Deletes the character before the cursor.
     */
    public void deleteKey() {
        int selection = Math.min(getRawSelection(), rawBuffer.length());
        // With the cursor at the start, or in an empty field, there is nothing to delete.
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
        // The formatted text is set under the showing flag, so the watcher does not treat it as
        // user input. The cursor is then mapped into the display and clamped to its length.
        String display = formatText(rawBuffer.toString());
        showing = true;
        setText(display);
        showing = false;
        setSelection(Math.max(0, Math.min(toDisplaySelection(rawSelection), display.length())));
    }

    /**
     * The cursor position in the raw amount.
     */
    protected int getRawSelection() {
        // In the base class the shown and raw positions are the same; a subclass that formats the
        // text maps the shown cursor back here.
        return getSelectionStart();
    }

    /**
     * The position in the raw amount for one in the shown text.
     */
    private int toRawPosition(int displayPosition) {
        // Counts the raw characters whose display end does not pass the given position. With the
        // identity mapping, position 3 on "12345" gives 3, and any position past the end gives the
        // raw length.
        int raw = 0;
        while (raw < rawBuffer.length() && toDisplaySelection(raw + 1) <= displayPosition) {
            raw++;
        }
        return raw;
    }

    /**
     * The text shown for a raw amount.
     */
    protected String formatText(String raw) {
        // Identity by default; a subclass that changes it must keep toDisplaySelection and
        // getRawSelection matching.
        return raw;
    }

    /**
     * The cursor position in the shown text for one in the raw amount.
     */
    protected int toDisplaySelection(int rawSelectionPosition) {
        return rawSelectionPosition;
    }
}
