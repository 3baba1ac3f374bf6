/*
 * Shows PIN entry progress as six dots that switch from an empty drawable to a filled one.
 * setCircleTxt appends to a buffer and fills the dot whose position equals the new length, and on
 * reaching six characters it passes the whole string to the listener. deleteLast removes the last
 * character and empties the dot given by pinCount, the length before removal. clearAll resets
 * everything. pinCount must track the buffer length, because deleteLast uses it to pick the dot to
 * clear.
 */
package com.bravelia.mobi.widget;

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

public class CstPinInputCircleLayout extends LinearLayout {
    private View pinOne;
    private View pinTwo;
    private View pinThree;
    private View pinFour;
    private View pinFive;
    private View pinSix;
    private StringBuffer input;
    /**
     * Taken from the CstInputPin styleable, with the empty drawable at index 1 and the filled one
     * at index 0.
     */
    public Drawable emptyDrawable;
    public Drawable filledDrawable;
    private PinCompletedListener listener;
    /**
     * The buffer length after the last append or delete; deleteLast reads it to decide which dot
     * to empty.
     */
    private int pinCount;
    /**
     * Assigned only by the two-argument constructor and null after the other two.
     */
    public Context context;

    public CstPinInputCircleLayout(Context context) {
        super(context);
        initLayout(context, null, 0);
    }

    public CstPinInputCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(context, attrs, 0);
    }

    public CstPinInputCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs, defStyleAttr);
    }

    public void initLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Created before inflation so that any later call finds a buffer.
        input = new StringBuffer();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cst_input_pin, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CstInputPin);
        emptyDrawable = ta.getDrawable(1);
        filledDrawable = ta.getDrawable(0);
        ta.recycle();
        pinOne = findViewById(R.id.view_inputpin_one);
        // The same empty drawable object is set on all six dots at start.
        pinOne.setBackgroundDrawable(emptyDrawable);
        pinTwo = findViewById(R.id.view_inputpin_two);
        pinTwo.setBackgroundDrawable(emptyDrawable);
        pinThree = findViewById(R.id.view_inputpin_three);
        pinThree.setBackgroundDrawable(emptyDrawable);
        pinFour = findViewById(R.id.view_inputpin_four);
        pinFour.setBackgroundDrawable(emptyDrawable);
        pinFive = findViewById(R.id.view_inputpin_five);
        pinFive.setBackgroundDrawable(emptyDrawable);
        pinSix = findViewById(R.id.view_inputpin_six);
        pinSix.setBackgroundDrawable(emptyDrawable);

    }

    /**
     * The new buffer length decides which dot fills: appending "5" to "123" gives length 4 and
     * fills dot four.
     */
    public void setCircleTxt(String s) {
        // Once six characters are held, further input is ignored until deleteLast or clearAll
        // shortens the buffer; an empty buffer always goes on to the append.
        if (!TextUtils.isEmpty(input) && input.length() >= 6) {
            return;
        } else {
            input.append(s);
            pinCount = input.length();
            switch (pinCount) {
                case 1:
                    Log.d("1", "bingo");
                    pinOne.setBackgroundDrawable(filledDrawable);
                    break;
                case 2:
                    Log.d("2", "bingo");
                    pinTwo.setBackgroundDrawable(filledDrawable);
                    break;
                case 3:
                    Log.d("3", "bingo");
                    pinThree.setBackgroundDrawable(filledDrawable);
                    break;
                case 4:
                    Log.d("4", "bingo");
                    pinFour.setBackgroundDrawable(filledDrawable);
                    break;
                case 5:
                    Log.d("5", "bingo");
                    pinFive.setBackgroundDrawable(filledDrawable);
                    break;
                case 6:
                    Log.d("6", "bingo");
                    pinSix.setBackgroundDrawable(filledDrawable);
                    // Fires when the length first reaches six, handing over the full entry, such
                    // as "123456".
                    if (listener != null) {
                        listener.onCompleted(input.toString());
                    }
                    break;
                default:
                    break;
            }
            return;
        }
    }

    /**
     * For "1234", pinCount is 4, so removing '4' empties dot four, and pinCount then becomes 3.
     */
    public void deleteLast() {
        try {
            // An empty buffer leaves everything unchanged.
            if (TextUtils.isEmpty(input.toString())) {
                return;
            }
            if (input.length() > 0) {
                input = input.deleteCharAt(input.length() - 1);

                switch (pinCount) {
                    case 1:
                        pinOne.setBackgroundDrawable(emptyDrawable);
                        break;
                    case 2:
                        pinTwo.setBackgroundDrawable(emptyDrawable);
                        break;
                    case 3:
                        pinThree.setBackgroundDrawable(emptyDrawable);
                        break;
                    case 4:
                        pinFour.setBackgroundDrawable(emptyDrawable);
                        break;
                    case 5:
                        pinFive.setBackgroundDrawable(emptyDrawable);
                        break;
                    case 6:
                        pinSix.setBackgroundDrawable(emptyDrawable);
                        break;
                    default:
                        break;
                }
                pinCount = input.length();
            }
        } catch (Exception e) {
            // Any exception during the delete is logged and swallowed, so callers never see it.
            Logger.debug("e>>>>>>>" + e.getMessage());
        }
    }

    /**
     * Empties the buffer and all six dots and sets pinCount to 0, so the next input fills dot one
     * again.
     */
    public void clearAll() {
        input.setLength(0);
        pinCount = 0;
        pinOne.setBackgroundDrawable(emptyDrawable);
        pinTwo.setBackgroundDrawable(emptyDrawable);
        pinThree.setBackgroundDrawable(emptyDrawable);
        pinFour.setBackgroundDrawable(emptyDrawable);
        pinFive.setBackgroundDrawable(emptyDrawable);
        pinSix.setBackgroundDrawable(emptyDrawable);
    }

    public interface PinCompletedListener {
        public void onCompleted(String text);
    }

    /**
     * Adds nothing to PinCompletedListener; the setter accepts the base type.
     */
    public interface OnCompletedListener extends PinCompletedListener {
    }

    /**
     * Keeps a single listener, replacing any earlier one; passing null stops the completion
     * callback.
     */
    public void setOnCompletedListeners(PinCompletedListener listener) {
        this.listener = listener;
    }

}
