/*
 * Button that reports a select-content event through AnalyticsTracker when a touch on it is
 * released. It uses three strings taken from the google_analytic XML attributes or set through the
 * setters. Label becomes the item id, action the item name and category the content type. The
 * attributes are read only by the two constructors that receive an AttributeSet.
 */
package com.bravelia.mobi.plugin.googleAnalytic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.mobiwidget.MobiButton;

public class GoogleAnalyticButton extends MobiButton {

    private String labelName;
    private String actionName;
    private String categoryName;

    /**
     * No attributes are read here, so all three names stay null until the setters are called.
     */
    public GoogleAnalyticButton(Context context) {
        super(context);
    }

    public GoogleAnalyticButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }
    public GoogleAnalyticButton(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base button handles the event first and its result is returned unchanged; logging
        // only adds a side effect.
        boolean ret = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                AnalyticsTracker.getInstance().trackSelect(categoryName, actionName, labelName);
                break;
        }
        return ret;
    }
}
