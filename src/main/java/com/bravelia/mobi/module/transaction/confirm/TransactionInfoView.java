/*
 * Transaction row group that draws its left indicator as a blue outline circle and ignores the
 * drawable it is given. The paint and the bounds rectangle are created once in initAttributes and
 * reused on every draw.
 */
package com.bravelia.mobi.module.transaction.confirm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.DensityUtils;
import com.bravelia.mobi.view.LeftIndicatorTransactionViewGroup;

public class TransactionInfoView extends LeftIndicatorTransactionViewGroup {

    private Paint arcPaint;
    private RectF arcBounds;

    public TransactionInfoView(Context context) {
        super(context);
    }

    public TransactionInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TransactionInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(Context context, @Nullable AttributeSet attrs) {
        super.initAttributes(context, attrs);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A 2 dp stroke, converted to pixels for the device density.
        arcPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2.0f));
        arcPaint.setColor(getResources().getColor(R.color.primaryBlue));
        arcPaint.setStyle(Paint.Style.STROKE);

        arcBounds = new RectF();
    }

    @Override
    protected void drawGroupIndicator(Canvas canvas, RectF rectF, @Nullable Drawable indicator) {
        // The value named radius is used as the diameter, so the circle fits the smaller side of
        // rectF. For a 40 by 30 rect it is 30, and the bounds span 15 in each direction from the
        // center.
        float radius = Math.min(rectF.width(), rectF.height());
        float cx = rectF.centerX();
        float cy = rectF.centerY();
        arcBounds.set(cx - radius / 2.0f, cy - radius / 2.0f, cx + radius / 2.0f, cy + radius / 2.0f);

        // A full 360-degree sweep with useCenter false draws a closed ring with the stroke paint.
        canvas.drawArc(arcBounds, 0.0f, 360.0f, false, arcPaint);
    }

}
