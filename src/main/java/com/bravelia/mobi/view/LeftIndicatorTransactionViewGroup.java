/*
 * Draws the dots of LeftIndicatorViewGroup as filled, anti-aliased circles in a fixed color, and
 * keeps the base layout of group markers and dots.
 */
package com.bravelia.mobi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bravelia.mobi.R;

public class LeftIndicatorTransactionViewGroup extends LeftIndicatorViewGroup {

    private Paint paint;

    public LeftIndicatorTransactionViewGroup(Context context) {
        super(context);
    }

    public LeftIndicatorTransactionViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftIndicatorTransactionViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(Context context, @Nullable AttributeSet attrs) {
        super.initAttributes(context, attrs);

        // Runs from the superclass constructors; paint has no field initializer, so the value set
        // here is not reset when this subclass's own field setup runs afterwards.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.whiteGray));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawDot(Canvas canvas, RectF bounds, @Nullable Drawable drawable) {
        // Bounds are indicatorWidth wide and twice dotRadius tall, so a width of 10 and a height
        // of 4 give a centered circle of radius 2; the drawable argument is ignored.
        float radius = Math.min(bounds.width(), bounds.height()) / 2;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }

}
