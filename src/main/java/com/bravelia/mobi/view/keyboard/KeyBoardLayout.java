/*
 * Turns taps on a three-column grid of number keys into edits of amount fields or into calls on a
 * bound input. setupKeys builds twelve KeyItems for the chosen type and hands them to a
 * KeyboardAdapter. Taps come back through the adapter's item click listener, and long presses come
 * back through the LongPressStatusCallback methods. Both paths end in onKey(int, String), which
 * offers the key first to the bound input and then to every attached NumberDecimalEditText that
 * has the focus. The type and the clear label must be set before setup or setupKeys runs.
 */
package com.bravelia.mobi.view.keyboard;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app number keyboard: a 3-column grid of keys 1-9, then a bottom row of "." (or, for the
 * PIN keyboard, a clear key), 0 and delete. Its keys go either to the focused one of the attached
 * amount fields or to a bound PIN input. Holding delete keeps deleting until the key is released.
 */
public class KeyBoardLayout extends RecyclerView implements KeyItemLayout.LongPressStatusCallback {

    /**
     * Implemented by a bound input that handles the clear and delete keys itself.
     */
    public interface OnKeyActionListener {
        void onClearKey();

        void onDeleteKey();
    }

    /**
     * Implemented by a bound input that takes the text of the digit and "." keys.
     */
    public interface OnTextInputListener {
        void onTextInput(String text);
    }

    /**
     * A bound input that reports itself inactive makes onKey drop every key, including for the
     * attached fields.
     */
    public interface InputStateProvider {
        boolean isInputActive();
    }

    /**
     * Number keyboard with a "." key, for amounts.
     */
    public static final int TYPE_DECIMAL = 0;
    /**
     * Number keyboard with a clear key, for PINs.
     */
    public static final int TYPE_PIN = 5;

    /**
     * These key codes sit above 9, so a digit key can use its own value as its key code and never
     * clash with them.
     */
    private static final int KEY_CODE_DOT = 10;
    private static final int KEY_CODE_CLEAR = 11;
    private static final int KEY_CODE_DELETE = 12;

    /**
     * While delete is held, a character is deleted about every tenth of a second.
     */
    private static final long DELETE_REPEAT_MILLIS = 100;

    private KeyboardAdapter keyboardAdapter;
    private final List<NumberDecimalEditText> editTexts = new ArrayList<>();
    private Object input;
    private int keyBoardType = TYPE_DECIMAL;
    private CharSequence keyClearText;

    /**
     * Deletes one character and then schedules itself again on this view's handler. It only stops
     * when onLongPressEnd or onDetachedFromWindow removes it.
     */
    private final Runnable repeatDelete = new Runnable() {
        @Override
        public void run() {
            onKey(KEY_CODE_DELETE, null);
            postDelayed(this, DELETE_REPEAT_MILLIS);
        }
    };

    public KeyBoardLayout(Context context) {
        super(context);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keys go to this field while it has the focus; the system keyboard no longer shows for it.
     */
    public void attachEditText(NumberDecimalEditText editText) {
        // onKey walks the whole list, so a field attached twice gets each key twice.
        editText.setShowSoftInputOnFocus(false);
        editTexts.add(editText);
    }

    /**
     * Keys go to this input while it reports itself active; it takes text keys if it is an
     * OnTextInputListener and clear and delete if it is an OnKeyActionListener.
     */
    public void bindInput(Object input) {
        // Replaces any input bound earlier; null unbinds, and keys then go only to the attached
        // fields.
        this.input = input;
    }

    public void setKeyBoardType(int keyBoardType) {
        this.keyBoardType = keyBoardType;
    }

    public void setKeyClearText(CharSequence keyClearText) {
        this.keyClearText = keyClearText;
    }

    /**
     * Only builds the keys, so setKeyBoardType and setKeyClearText must be called first; changing
     * either later has no effect until setupKeys runs again.
     */
    public void setup() {
        setupKeys();
    }

    /**
     * Builds the keys for the keyboard type set.
     */
    public void setupKeys() {
        // The grid fills row by row, so the order here gives the rows 1-2-3, 4-5-6, 7-8-9, then
        // the "." or clear key, 0, and delete: twelve keys in all.
        List<KeyItem> keys = new ArrayList<>();
        for (int digit = 1; digit <= 9; digit++) {
            keys.add(textKey(digit, String.valueOf(digit)));
        }
        if (keyBoardType == TYPE_PIN) {
            KeyTextItem clear = textKey(KEY_CODE_CLEAR,
                    keyClearText != null ? keyClearText.toString() : getContext().getString(R.string.keyboard_button_clear));
            // Replaces the normal key text size that textKey has just applied, so the clear label
            // can use its own size.
            clear.setTextSize(getResources().getDimensionPixelSize(R.dimen.keyboard_clear_text_size));
            keys.add(clear);
        } else {
            keys.add(textKey(KEY_CODE_DOT, "."));
        }
        keys.add(textKey(0, "0"));
        KeyImageItem delete = new KeyImageItem(KEY_CODE_DELETE);
        delete.setImageRes(R.drawable.keyboard_delete_icon);
        delete.setBackgroundRes(R.drawable.keyboard_key_bg);
        delete.setItemBgRes(R.drawable.keyboard_item_bg);
        keys.add(delete);

        // Each call makes a new adapter and replaces the old one, so keys from an earlier setup
        // never linger.
        keyboardAdapter = new KeyboardAdapter(getContext());
        keyboardAdapter.setLongPressCallback(this);
        keyboardAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This adapter has no header rows, so the item position is also the key's place in
                // the grid.
                onKey(keyboardAdapter.getItem(position));
            }
        });
        keyboardAdapter.addAll(keys);
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        setAdapter(keyboardAdapter);
    }

    private KeyTextItem textKey(int keyCode, String text) {
        KeyTextItem item = new KeyTextItem(keyCode);
        item.setText(text);
        item.setTextSize(getResources().getDimensionPixelSize(R.dimen.keyboard_text_size));
        item.setTextColorRes(R.color.keyboard_text_color);
        item.setBackgroundRes(R.drawable.keyboard_key_bg);
        item.setItemBgRes(R.drawable.keyboard_item_bg);
        return item;
    }

    /**
     * An image key carries no text, so the delete key reaches onKey with a null text.
     */
    private void onKey(KeyItem item) {
        if (item instanceof KeyTextItem) {
            onKey(((KeyTextItem) item).getKeyCode(), ((KeyTextItem) item).getText());
        } else if (item instanceof KeyImageItem) {
            onKey(((KeyImageItem) item).getKeyCode(), null);
        }
    }

    /**
     * The bound input is asked first. The loop below still runs afterwards, unless the input
     * reports itself inactive.
     */
    private void onKey(int keyCode, String text) {
        if (input != null) {
            if (input instanceof InputStateProvider && !((InputStateProvider) input).isInputActive()) {
                return;
            }
            // Clear and delete go only to an OnKeyActionListener; every other key, "." included,
            // goes to an OnTextInputListener as its text.
            if (keyCode == KEY_CODE_CLEAR || keyCode == KEY_CODE_DELETE) {
                if (input instanceof OnKeyActionListener) {
                    if (keyCode == KEY_CODE_CLEAR) {
                        ((OnKeyActionListener) input).onClearKey();
                    } else {
                        ((OnKeyActionListener) input).onDeleteKey();
                    }
                }
            } else if (input instanceof OnTextInputListener) {
                ((OnTextInputListener) input).onTextInput(text);
            }
        }
        // Every attached field that has the focus gets the key. The "." key reaches inputKey as
        // ".", and the PIN clear key empties the field.
        for (NumberDecimalEditText editText : editTexts) {
            if (editText.isFocused()) {
                if (keyCode == KEY_CODE_DELETE) {
                    editText.deleteKey();
                } else if (keyCode == KEY_CODE_CLEAR) {
                    editText.clearText();
                } else {
                    editText.inputKey(text);
                }
            }
        }
    }

    @Override
    public void onLongPressStart(KeyItem item) {
        // Only the delete key repeats. Removing the callback first means a second long press
        // cannot leave two copies of the runnable running.
        if (item instanceof KeyImageItem && ((KeyImageItem) item).getKeyCode() == KEY_CODE_DELETE) {
            removeCallbacks(repeatDelete);
            // post runs the first delete on the next turn of the message loop, and the runnable
            // then repeats every DELETE_REPEAT_MILLIS.
            post(repeatDelete);
        }
    }

    @Override
    public void onLongPressEnd(KeyItem item) {
        // Stops the repeat whichever key was released; this is harmless when none is running.
        removeCallbacks(repeatDelete);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the repeat so the runnable does not keep firing after the keyboard has left the
        // window.
        removeCallbacks(repeatDelete);
    }
}
