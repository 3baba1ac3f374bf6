// Stand-in for SmartRefreshLayout's BallPulseFooter: a small working replacement on this machine.
package com.scwang.smartrefresh.layout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Three balls in a row that pulse one after another while more is loading.
 */
public class BallPulseFooter extends View implements RefreshFooter {
    private static final int CYCLE_MILLIS = 750;
    private static final int[] BALL_DELAYS = {0, 120, 240};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private int normalColor = 0xffeeeeee;
    private int animatingColor = 0xffe75946;
    private ValueAnimator pulseAnimator;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        // Here attrs only reach View, whereas the library's footer also reads its own colour and
        // spinner-style attributes from them.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Unlike the library's footer, this stub has no setAnimatingColor or setNormalColor, so
     * colours change only through setPrimaryColors.
     */
    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * With two colours the first is for loading and the second for rest; with one, the balls rest
     * in a lighter shade of it.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 1) {
            animatingColor = colors[0];
            normalColor = colors[1];
        } else if (colors.length > 0) {
            animatingColor = colors[0];
            normalColor = (colors[0] & 0x00ffffff) | 0x99000000;
        }
        invalidate();
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int footerHeight) {
        stopPulsing();
        pulseAnimator = ValueAnimator.ofInt(0, CYCLE_MILLIS);
        pulseAnimator.setDuration(CYCLE_MILLIS);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        pulseAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        stopPulsing();
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 4 * density;
        float spacing = 12 * density;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        boolean pulsing = pulseAnimator != null;
        int time = pulsing ? (Integer) pulseAnimator.getAnimatedValue() : 0;
        paint.setColor(pulsing ? animatingColor : normalColor);
        for (int i = 0; i < BALL_DELAYS.length; i++) {
            float scale = 1f;
            if (pulsing) {
                // Each ball shrinks to a third and grows back once a cycle, a little after the one
                // before it.
                float phase = ((time - BALL_DELAYS[i] + CYCLE_MILLIS) % CYCLE_MILLIS) / (float) CYCLE_MILLIS;
                scale = 1f - (2f / 3f) * (float) Math.sin(Math.PI * phase);
            }
            canvas.drawCircle(centerX + (i - 1) * spacing, centerY, radius * scale, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPulsing();
    }

    private void stopPulsing() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        invalidate();
    }
}
