/*
 * Relative layout that forwards each touch release to AnalyticsTracker.trackSelect as a
 * select-content event. The category becomes the content type, the action the item name and the
 * label the item id. These three strings come from the google_analytic attributes at inflation and
 * cannot be changed afterwards, since the class has no setters.
 */
package com.bravelia.mobi.plugin.googleAnalytic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bravelia.mobi.R;

public class GoogleAnalyticRelativeLayout extends RelativeLayout {

    private String labelName;
    private String actionName;
    private String categoryName;

    public GoogleAnalyticRelativeLayout(Context context) {
        super(context);
    }

    public GoogleAnalyticRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }
    public GoogleAnalyticRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // Returns the pooled TypedArray; the strings are already stored in fields, so nothing
        // reads the array after this.
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is logged before super runs, and only for gestures whose ACTION_DOWN this
        // layout consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                AnalyticsTracker.getInstance().trackSelect(categoryName, actionName, labelName);
                break;
        }
        return super.onTouchEvent(event);
    }
}
