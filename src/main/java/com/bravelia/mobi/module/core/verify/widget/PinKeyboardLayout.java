/*
 * Builds a numeric keypad and reports each key press to an OnKeyClickListener. init inflates the
 * layout and routes the ten digit buttons, the delete view and the layout itself to the single
 * onClick handler. onClick puts the pressed digit into a scratch buffer and reports its text with
 * a flag that is true only for delete. It then empties the buffer, so every report carries at most
 * one digit and delete reports an empty string.
 */
package com.bravelia.mobi.module.core.verify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravelia.mobi.R;

public class PinKeyboardLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Must be set through setOnKeyBoardClickListener before the first click, because onClick calls
     * it without a null check.
     */
    OnKeyClickListener keyListener;

    private Button oneButton;
    private Button twoButton;
    private Button threeButton;
    private Button fourButton;
    private Button fiveButton;
    private Button sixButton;
    private Button sevenButton;
    private Button eightButton;
    private Button nineButton;
    private Button zeroButton;
    private LinearLayout deleteLayout;
    /**
     * Scratch space for one key press, emptied after every report.
     */
    private StringBuffer inputBuffer;
    /**
     * True only while a delete click is handled; reset at the start of each onClick.
     */
    private boolean deleteFlag;

    /**
     * Digit text appended for each key id in onClick.
     */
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


    public PinKeyboardLayout(Context context) {
        super(context);
        init(context);
    }

    public PinKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag first keeps a delete from marking the digit presses that follow it.
        deleteFlag = false;
        switch (v.getId()) {
            case R.id.keyboard_one:
                inputBuffer.append(digitOne);
                break;
            case R.id.keyboard_two:
                inputBuffer.append(digitTwo);
                break;
            case R.id.keyboard_three:
                inputBuffer.append(digitThree);
                break;
            case R.id.keyboard_four:
                inputBuffer.append(digitFour);
                break;
            case R.id.keyboard_five:
                inputBuffer.append(digitFive);
                break;
            case R.id.keyboard_six:
                inputBuffer.append(digitSix);
                break;
            case R.id.keyboard_seven:
                inputBuffer.append(digitSeven);
                break;
            case R.id.keyboard_eight:
                inputBuffer.append(digitEight);
                break;
            case R.id.keyboard_nine:
                inputBuffer.append(digitNine);
                break;
            case R.id.keyboard_zero:
                inputBuffer.append(digitZero);
                break;
            case R.id.keyboard_delete:
                deleteFlag = true;
                break;
        }
        if (inputBuffer != null) {
            // Example: tapping 7 reports ("7", false); tapping delete reports ("", true).
            keyListener.onKeyClick(inputBuffer.toString(), deleteFlag);
            // Emptying the buffer here keeps the next press from reporting the earlier digits as
            // well.
            inputBuffer.setLength(0);
        }
    }

    public void init(Context context) {
        inputBuffer = new StringBuffer();
        LayoutInflater.from(context).inflate(R.layout.pin_keyboard_layout, this);
        oneButton = (Button) findViewById(R.id.keyboard_one);
        twoButton = (Button) findViewById(R.id.keyboard_two);
        threeButton = (Button) findViewById(R.id.keyboard_three);
        fourButton = (Button) findViewById(R.id.keyboard_four);
        fiveButton = (Button) findViewById(R.id.keyboard_five);
        sixButton = (Button) findViewById(R.id.keyboard_six);
        sevenButton = (Button) findViewById(R.id.keyboard_seven);
        eightButton = (Button) findViewById(R.id.keyboard_eight);
        nineButton = (Button) findViewById(R.id.keyboard_nine);
        zeroButton = (Button) findViewById(R.id.keyboard_zero);
        deleteLayout = (LinearLayout) findViewById(R.id.keyboard_delete);

        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        // A click on the layout area outside the keys matches no case unless the layout's id
        // equals a key id, so it reports an empty string with flag false.
        setOnClickListener(this);

    }

    public void setOnKeyBoardClickListener(OnKeyClickListener listeners) {
        this.keyListener = listeners;
    }


    /**
     * data is one digit or empty, and flag is true for delete.
     */
    public interface OnKeyClickListener {
        void onKeyClick(String data, boolean flag);
    }
}
