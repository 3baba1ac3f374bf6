package com.bravelia.mobi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bravelia.mobi.widget.mobiwidget.MobiTextView;

/**
 * Automatically re-size text size to fit within the view based on the width
 */

public class AutoFitTextView extends MobiTextView {
    private Paint mPaint;
    private float fitTextSize = 0.0F;
    private float maxTextSize = 0.0F;


    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Shrinks the text one pixel at a time, from the size it was first drawn at, until its measured
     * width fits inside the padded width, then applies it as a single line.
     */
    private void fitTextToWidth(String text, int viewWidth) {
        if (text == null || viewWidth <= 0) {
            return;
        }
        mPaint = new Paint();
        mPaint.set(getPaint());
        if (maxTextSize == 0) {
            maxTextSize = getTextSize();
        }
        mPaint.setTextSize(maxTextSize);
        // Uses the current width rather than viewWidth, so padding is taken off; viewWidth only
        // guards the early return.
        int viewAvailWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final Rect mTextRect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), mTextRect);
        int textWidth = mTextRect.width();
        fitTextSize = maxTextSize;
        // Each pass lowers the size by 1px; e.g. 40px text 50px too wide repeats until the summed
        // glyph widths fit.
        while (textWidth > viewAvailWidth) {
            // reduce by 1 pixel
            fitTextSize--;
            mPaint.setTextSize(fitTextSize);
            // The summed advance widths replace the first bounds width, so the two measures can
            // differ slightly.
            textWidth = (int) mPaint.measureText(text);
        }
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String value = getText().toString();
        int viewWidth = getWidth();
        // Runs on every draw, and setTextSize inside it asks for a new layout, so fitting follows
        // each text or size change.
        fitTextToWidth(value, viewWidth);
    }
}
