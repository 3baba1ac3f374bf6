/*
 * Displays a code one character per box across six TextViews. setTextStr blanks every box and then
 * writes character i of the given string into box i for the first six characters. Extra characters
 * are dropped, and a shorter string leaves the trailing boxes blank. A listener can be stored, but
 * SmsCompletedListener declares no methods.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.Logger;

public class CstSmsInputLayout extends LinearLayout {
    public StringBuffer buffer;
    public TextView textOne;
    public TextView textTwo;
    public TextView textThree;
    public TextView textFour;
    public TextView textFive;
    public TextView textSix;
    SmsCompletedListener listener;

    public int getMaxNumber() {
        return maxNumber;
    }

    /**
     * Public and defaults to six, matching the number of boxes.
     */
    public int maxNumber = 6;


    /**
     * Every constructor runs initView, which sets up buffer and the text views.
     */
    public CstSmsInputLayout(Context context) {
        super(context);
        initView(context);
    }

    public CstSmsInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CstSmsInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Creates a new buffer, inflates the six-box layout into this view and binds tv_one through
     * tv_six to textOne through textSix, the order setTextStr fills.
     */
    public void initView(Context context) {
        buffer = new StringBuffer();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cst_sms_input, this);
        textOne = (TextView) findViewById(R.id.tv_one);
        textTwo = (TextView) findViewById(R.id.tv_two);
        textThree = (TextView) findViewById(R.id.tv_three);
        textFour = (TextView) findViewById(R.id.tv_four);
        textFive = (TextView) findViewById(R.id.tv_five);
        textSix = (TextView) findViewById(R.id.tv_six);
    }


    public void clearTexts() {
        textOne.setText("");
        textTwo.setText("");
        textThree.setText("");
        textFour.setText("");
        textFive.setText("");
        textSix.setText("");
    }

    public void setTextStr(String result) {
        // Blanking first means a shorter code does not leave stale characters; "123456" followed
        // by "12" leaves boxes three to six empty.
        clearTexts();
        // A null or empty result leaves all six boxes blank.
        if (!TextUtils.isEmpty(result) && result.length() != 0) {
            char[] array = result.toCharArray();
            for (int i = 0; i < array.length; i++) {
                String str = null;
                // A NUL character (value 0) is shown as an empty box and logged rather than
                // written out.
                if (array[i] != 0) {
                    str = String.valueOf(array[i]);
                } else {
                    str = "";
                    Logger.debug("CstSmsInputLayout", "result===" + str);
                }
                // The index chooses the box, and indexes six and above fall to the default branch
                // and are skipped.
                switch (i) {
                    case 0:
                        textOne.setText(str != null ? str : "");
                        break;
                    case 1:
                        textTwo.setText(str != null ? str : "");
                        break;
                    case 2:
                        textThree.setText(str != null ? str : "");
                        break;
                    case 3:
                        textFour.setText(str != null ? str : "");
                        break;
                    case 4:
                        textFive.setText(str != null ? str : "");
                        break;
                    case 5:
                        textSix.setText(str != null ? str : "");
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Keeps a single listener, replacing any earlier one.
     */
    public void setOnCompletedListeners(SmsCompletedListener listener) {
        this.listener = listener;
    }
    /**
     * Declares no methods, so a registered listener receives nothing from this class.
     */
    public interface SmsCompletedListener {

    }
}
