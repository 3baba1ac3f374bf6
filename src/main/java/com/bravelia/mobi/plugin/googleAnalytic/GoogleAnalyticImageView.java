/*
 * Image view that reports a select-content event through AnalyticsTracker whenever a touch on it
 * is released. It uses the category, action and label strings read from the google_analytic XML
 * attributes. The label becomes the item id, the action the item name and the category the content
 * type. A view built in code has no setters to fill these, so it passes nulls.
 */
package com.bravelia.mobi.plugin.googleAnalytic;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bravelia.mobi.R;

public class GoogleAnalyticImageView extends AppCompatImageView {

    private String labelName;
    private String actionName;
    private String categoryName;

    public GoogleAnalyticImageView(Context context) {
        super(context);
    }

    public GoogleAnalyticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }
    public GoogleAnalyticImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Logged before the base class sees the event, and on every ACTION_UP, whether or not the
        // release ends up as a click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                AnalyticsTracker.getInstance().trackSelect(categoryName, actionName, labelName);
                break;
        }
        return super.onTouchEvent(event);
    }
}
