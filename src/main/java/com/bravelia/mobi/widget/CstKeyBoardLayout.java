/*
 * Builds a numeric keypad from an inflated layout and sends each key press to one listener, one
 * press at a time. onClick appends the pressed key's digit to a buffer and reports the buffer and
 * a delete flag. It then empties the buffer, so each callback carries at most one digit. The
 * listener must build up the full entry itself. Pressing 7 delivers ("7", false), and delete
 * delivers ("", true).
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravelia.mobi.R;

public class CstKeyBoardLayout extends LinearLayout implements View.OnClickListener {

    private Button keyOne;
    private Button keyTwo;
    private Button keyThree;
    private Button keyFour;
    private Button keyFive;
    private Button keySix;
    private Button keySeven;
    private Button keyEight;
    private Button keyNine;
    private Button keyZero;
    private Button keyClear;
    private LinearLayout keyDelete;
    /**
     * Holds only the current click's character, between the append and the reset at the end of
     * onClick.
     */
    private StringBuffer input;
    /**
     * Package-private and possibly null; when null, clicks are consumed without any callback.
     */
    KeyBoardClickListener listener;
    private boolean deletePressed;
    private final String digitOne = "1";
    private final String digitTwo = "2";
    private final String digitThree = "3";
    private final String digitFour = "4";
    private final String digitFive = "5";
    private final String digitSix = "6";
    private final String digitSeven = "7";
    private final String digitEight = "8";
    private final String digitNine = "9";
    private final String digitZero = "0";

    public CstKeyBoardLayout(Context context) {
        super(context);
        initView(context);
    }

    public CstKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CstKeyBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    @Override
    public void onClick(View v) {
        // Reset on every click so that only a click on the delete key reports true.
        deletePressed = false;
        switch (v.getId()) {
            case R.id.keyboard_one:
                input.append(digitOne);
                break;
            case R.id.keyboard_two:
                input.append(digitTwo);
                break;
            case R.id.keyboard_three:
                input.append(digitThree);
                break;
            case R.id.keyboard_four:
                input.append(digitFour);
                break;
            case R.id.keyboard_five:
                input.append(digitFive);
                break;
            case R.id.keyboard_six:
                input.append(digitSix);
                break;
            case R.id.keyboard_seven:
                input.append(digitSeven);
                break;
            case R.id.keyboard_eight:
                input.append(digitEight);
                break;
            case R.id.keyboard_nine:
                input.append(digitNine);
                break;
            case R.id.keyboard_zero:
                input.append(digitZero);
                break;
            case R.id.keyboard_clear:
                // Appending "" leaves the buffer empty, so clear reports ("", false), the same
                // values as a click that falls to the default branch.
                input.append("");
                break;
            case R.id.keyboard_delete:
                deletePressed = true;
                break;
            default:
                break;
        }
        // input is set in initView, so after construction this always reports and then resets,
        // leaving the next click to start from empty.
        if (input != null) {
            if (listener != null) {
                listener.onKeyInput(input.toString(), deletePressed);
            }
            input.setLength(0);
        }
    }

    /**
     * Empties the pending buffer; onClick already does this after each report.
     */
    public void clearInput() {
        input.setLength(0);
    }

    /**
     * Called by every constructor; it creates the buffer before any click can arrive, then wires
     * eleven buttons and the delete container to this view's onClick.
     */
    public void initView(Context context) {
        input = new StringBuffer();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the keypad's children directly under this
        // LinearLayout, which findViewById then searches.
        inflater.inflate(R.layout.app_keyboard_layout, this);
        keyOne = (Button) findViewById(R.id.keyboard_one);
        keyTwo = (Button) findViewById(R.id.keyboard_two);
        keyThree = (Button) findViewById(R.id.keyboard_three);
        keyFour = (Button) findViewById(R.id.keyboard_four);
        keyFive = (Button) findViewById(R.id.keyboard_five);
        keySix = (Button) findViewById(R.id.keyboard_six);
        keySeven = (Button) findViewById(R.id.keyboard_seven);
        keyEight = (Button) findViewById(R.id.keyboard_eight);
        keyNine = (Button) findViewById(R.id.keyboard_nine);
        keyZero = (Button) findViewById(R.id.keyboard_zero);
        keyClear = (Button) findViewById(R.id.keyboard_clear);
        keyDelete = (LinearLayout) findViewById(R.id.keyboard_delete);
        keyOne.setOnClickListener(this);
        keyTwo.setOnClickListener(this);
        keyThree.setOnClickListener(this);
        keyFour.setOnClickListener(this);
        keyFive.setOnClickListener(this);
        keySix.setOnClickListener(this);
        keySeven.setOnClickListener(this);
        keyEight.setOnClickListener(this);
        keyNine.setOnClickListener(this);
        keyZero.setOnClickListener(this);
        keyClear.setOnClickListener(this);
        keyDelete.setOnClickListener(this);
        // The layout itself also routes clicks here; its id matches no case, so such a click
        // reports ("", false).
        setOnClickListener(this);
    }

    /**
     * Keeps a single listener, replacing any earlier one; passing null stops callbacks.
     */
    public void setOnKeyBoardClickListener(KeyBoardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the buffer content for one click, which is a single digit or empty, plus whether the
     * delete key was pressed.
     */
    public interface KeyBoardClickListener {
        public void onKeyInput(String input, boolean deletePressed);
    }

    /**
     * Adds nothing to KeyBoardClickListener; the setter accepts the base type.
     */
    public interface OnKeyBoardClickListener extends KeyBoardClickListener {
    }
}
