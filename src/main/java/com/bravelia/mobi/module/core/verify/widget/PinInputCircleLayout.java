/*
 * Shows the progress of a six-character PIN as six circle views, switching each between a normal
 * and a selected drawable. init inflates the layout and paints every circle normal. setCircleTxt
 * appends input and fills the circle at the new length, deleteLast removes the last character and
 * empties the circle that was filled last, and clear resets everything. The field length mirrors
 * the buffer length after each change, and the completion listener receives the buffer once it
 * reaches six characters.
 */
package com.bravelia.mobi.module.core.verify.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.Logger;

/**
 * 输入密码圆点的自定义类
 *
 */

public class PinInputCircleLayout extends LinearLayout {
    private OnCompletedListener completedListener;
    public Context context;
    public Drawable normalDrawable;
    public Drawable selectedDrawable;

    private View circleOne;
    private View circleTwo;
    private View circleThree;
    private View circleFour;
    private View circleFive;
    private View circleSix;

    /**
     * Entered characters; setCircleTxt appends only while this holds fewer than six.
     */
    private StringBuffer inputBuffer;
    private int length;


    public PinInputCircleLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PinInputCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    public PinInputCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inputBuffer = new StringBuffer();
        LayoutInflater.from(context).inflate(R.layout.pin_input_layout, this);

        // Index 1 of the CstInputPin attributes supplies the normal drawable and index 0 the
        // selected one; recycle returns the TypedArray once both have been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CstInputPin);
        normalDrawable = typedArray.getDrawable(1);
        selectedDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        circleOne = this.findViewById(R.id.view_inputpin_one);
        circleOne.setBackgroundDrawable(normalDrawable);
        circleTwo = this.findViewById(R.id.view_inputpin_two);
        circleTwo.setBackgroundDrawable(normalDrawable);
        circleThree = this.findViewById(R.id.view_inputpin_three);
        circleThree.setBackgroundDrawable(normalDrawable);
        circleFour = this.findViewById(R.id.view_inputpin_four);
        circleFour.setBackgroundDrawable(normalDrawable);
        circleFive = this.findViewById(R.id.view_inputpin_five);
        circleFive.setBackgroundDrawable(normalDrawable);
        circleSix = this.findViewById(R.id.view_inputpin_six);
        circleSix.setBackgroundDrawable(normalDrawable);

    }


    public void setCircleTxt(String disc) {
        // Once six characters are held, further input is ignored and the listener is not called
        // again.
        if (TextUtils.isEmpty(inputBuffer)
                || inputBuffer.length() < 6) {
            inputBuffer.append(disc);
            length = inputBuffer.length();
        } else {
            return;
        }
        // Example: with "123" held, appending "4" makes length 4 and fills circleFour.
        switch (length) {
            case 1:
                Log.d("1", "bingo");
                circleOne.setBackgroundDrawable(selectedDrawable);
                break;
            case 2:
                Log.d("2", "bingo");
                circleTwo.setBackgroundDrawable(selectedDrawable);
                break;
            case 3:
                Log.d("3", "bingo");
                circleThree.setBackgroundDrawable(selectedDrawable);
                break;
            case 4:
                Log.d("4", "bingo");
                circleFour.setBackgroundDrawable(selectedDrawable);
                break;
            case 5:
                Log.d("5", "bingo");
                circleFive.setBackgroundDrawable(selectedDrawable);
                break;
            case 6:
                Log.d("6", "bingo");
                circleSix.setBackgroundDrawable(selectedDrawable);
                // The listener is optional; with none set, reaching six only fills the last
                // circle.
                if (completedListener != null) {
                    completedListener.onCompleted(inputBuffer.toString());
                }
                break;
        }
    }

    public void deleteLast() {
        try {
            // An empty buffer returns without touching any circle.
            if (TextUtils.isEmpty(inputBuffer.toString())
                    || inputBuffer.length() <= 0) {
                return;
            } else {
                inputBuffer = inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            }
            // length still holds the count from before the deletion, so the circle just vacated is
            // emptied: "1234" becomes "123", and circleFour goes back to normal before length
            // drops to 3.
            switch (length) {
                case 1:
                    circleOne.setBackgroundDrawable(normalDrawable);
                    break;
                case 2:
                    circleTwo.setBackgroundDrawable(normalDrawable);
                    break;
                case 3:
                    circleThree.setBackgroundDrawable(normalDrawable);
                    break;
                case 4:
                    circleFour.setBackgroundDrawable(normalDrawable);
                    break;
                case 5:
                    circleFive.setBackgroundDrawable(normalDrawable);
                    break;
                case 6:
                    circleSix.setBackgroundDrawable(normalDrawable);
                    break;
            }
            length = inputBuffer.length();
        } catch (Exception e) {
            Logger.debug("e>>>>>>>" + e.getMessage());
        }
    }

    public void clear() {
        // setLength(0) empties the existing buffer in place; the completion listener is not
        // called.
        inputBuffer.setLength(0);
        length = 0;
        circleOne.setBackgroundDrawable(normalDrawable);
        circleTwo.setBackgroundDrawable(normalDrawable);
        circleThree.setBackgroundDrawable(normalDrawable);
        circleFour.setBackgroundDrawable(normalDrawable);
        circleFive.setBackgroundDrawable(normalDrawable);
        circleSix.setBackgroundDrawable(normalDrawable);
    }


    /**
     * Replaces any earlier listener; null turns completion reporting off.
     */
    public void setOnCompletedListeners(OnCompletedListener completedListeners) {
        this.completedListener = completedListeners;
    }

    /**
     * Receives the full buffer text when the sixth character arrives.
     */
    public interface OnCompletedListener {

        void onCompleted(String data);

    }
}
