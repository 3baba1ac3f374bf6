// Stand-in for SmartRefreshLayout's MaterialHeader: a small working replacement on this machine.
package com.scwang.smartrefresh.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A Material-style spinner: a white disc whose arc grows with the pull and turns while refreshing,
 * taking the next scheme colour on each turn.
 */
public class MaterialHeader extends View implements RefreshHeader {
    private static final int DEFAULT_COLOR = 0xff0099cc;
    private static final float MAX_SWEEP = 270f;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float density;
    private int[] colors = {DEFAULT_COLOR};
    private float sweep;
    private float rotation;
    private int colorIndex;
    private ValueAnimator spinAnimator;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        discPaint.setColor(Color.WHITE);
        discPaint.setShadowLayer(2 * density, 0, density, 0x33000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(3 * density);
        setLayerType(LAYER_TYPE_SOFTWARE, discPaint);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            this.colors = colors.clone();
            colorIndex = 0;
            invalidate();
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight) {
        sweep = Math.min(percent, 1f) * MAX_SWEEP;
        rotation = percent * 180f;
        invalidate();
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight) {
        stopSpinning();
        sweep = MAX_SWEEP;
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(1000);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                colorIndex = (colorIndex + 1) % colors.length;
            }
        });
        spinAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        stopSpinning();
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float discRadius = 20 * density;
        float arcRadius = 10 * density;
        canvas.drawCircle(centerX, centerY, discRadius, discPaint);
        arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        arcPaint.setColor(colors[colorIndex % colors.length]);
        canvas.drawArc(arcBounds, rotation - 90f, sweep, false, arcPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpinning();
    }

    private void stopSpinning() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }
}
