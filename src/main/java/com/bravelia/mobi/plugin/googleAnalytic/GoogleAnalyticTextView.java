/*
 * Text view that reports a select-content event through AnalyticsTracker each time a touch on it
 * is released. Its category, action and label come from the google_analytic XML attributes and are
 * sent as content type, item name and item id. The constructor without an AttributeSet leaves them
 * null, and there are no setters to fill them later.
 */
package com.bravelia.mobi.plugin.googleAnalytic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.mobiwidget.MobiTextView;

public class GoogleAnalyticTextView extends MobiTextView {

    private String labelName;
    private String actionName;
    private String categoryName;

    public GoogleAnalyticTextView(Context context) {
        super(context);
    }

    public GoogleAnalyticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }
    public GoogleAnalyticTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Every ACTION_UP counts, including a release after the finger has slid off the view.
        // Nothing is sent unless AnalyticsTracker has been enabled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                AnalyticsTracker.getInstance().trackSelect(categoryName, actionName, labelName);
                break;
        }
        return super.onTouchEvent(event);
    }
}
