/*
 * Draws a filled ellipse whose bounding box is twice the view's height, so only the top half of
 * the ellipse lands inside the view and the rest is clipped, giving a dome shape. The fill colour
 * comes from the first attribute of the ArcTopHalfShapeView styleable, white if unset.
 * onSizeChanged must run before onDraw, because it creates the bounds that the draw uses.
 */
package com.bravelia.mobi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bravelia.mobi.R;

public class ArcTopHalfShapeView extends View {
    private RectF bounds;
    private Paint paint;

    public ArcTopHalfShapeView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public ArcTopHalfShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public ArcTopHalfShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attributes) {
        TypedArray ta = context.obtainStyledAttributes(attributes, R.styleable.ArcTopHalfShapeView);
        int color = ta.getColor(0, Color.WHITE);
        ta.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box goes down to twice the height so the ellipse's centre sits on the bottom edge; a
        // 200x100 view gets a 200x200 box, which shows a half circle of radius 100.
        bounds = new RectF(0, 0, w, h * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 360-degree sweep draws the whole oval, so the 180 start angle does not change the
        // result; the view clips away the lower half.
        canvas.drawArc(bounds, 180, 360, true, paint);
    }

}
