/*
 * Linear layout that sends a select-content event through AnalyticsTracker when a touch on it is
 * released. It takes category, action and label from its google_analytic XML attributes and sends
 * them as content type, item name and item id. The strings are read once, during inflation. A
 * layout made in code without attributes reports null for all three.
 */
package com.bravelia.mobi.plugin.googleAnalytic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.bravelia.mobi.R;

public class GoogleAnalyticLinearLayout extends LinearLayout {

    private String labelName;
    private String actionName;
    private String categoryName;

    public GoogleAnalyticLinearLayout(Context context) {
        super(context);
    }

    public GoogleAnalyticLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }
    public GoogleAnalyticLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.google_analytic,
                defStyleAttr, 0);
        // indices into R.styleable.google_analytic
        labelName = a.getString(2);
        actionName = a.getString(0);
        categoryName = a.getString(1);

        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP reaches this method only if the layout itself took the gesture's ACTION_DOWN.
        // Taps handled by a clickable child, or on a layout that is not clickable, are therefore
        // not logged here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                AnalyticsTracker.getInstance().trackSelect(categoryName, actionName, labelName);
                break;
        }
        return super.onTouchEvent(event);
    }
}
