/*
 * Draws a white spinner: a thick stroked arc whose start and sweep angles are driven by an
 * endlessly repeating ValueAnimator, plus a filled circle inset inside it. start resets the angles
 * and restarts the 2000 ms animation. Each animator update rewrites startAngle and sweepAngle and
 * invalidates, and draw reads them.
 */
package com.bravelia.mobi.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

import com.bravelia.mobi.util.DensityUtils;

public class LoadingDrawable extends Drawable {

	private Context context;

	private int color;

	private long duration;

	private Paint paint;

	private float startAngle;

	private float sweepAngle;

	private ValueAnimator animator;

	public LoadingDrawable(Context context) {
		this.context = context;
		initPaint();
		initConfig(context);
		initAnimator();
	}

	@Override
	public void draw(Canvas canvas) {

		int saveCount = canvas.save();
		canvas.rotate(0, getBounds().exactCenterX(), getBounds().exactCenterY());
		// 画圆圈
		RectF rectF = new RectF();
		rectF.set(getBounds());
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// 设置线段连接处为圆角，更加美观
		paint.setStrokeJoin(Paint.Join.ROUND);
		// The stroke is 12 dp converted to pixels on every draw, and the arc is drawn on the
		// bounds rectangle itself.
		float pxWidth = DensityUtils.dpToPx(context, 12.0F);
		paint.setStrokeWidth(pxWidth);
		canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);

		// 再画个实心圆
		paint.reset();
		paint.setAntiAlias(true);
		// The inset rectangle is measured from the canvas origin, 5 dp in from each side, using
		// the bounds' width and height.
		rectF.set(DensityUtils.dpToPx(context, 5.0F), DensityUtils.dpToPx(context, 5.0F), getBounds().width() - DensityUtils.dpToPx(context, 5.0F), getBounds().height() - DensityUtils.dpToPx(context, 5.0F));
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(rectF, 0, 360, true, paint);
		paint.reset();
		canvas.restoreToCount(saveCount);
	}

	@Override
	public void setAlpha(int alpha) {

		paint.setAlpha(alpha);

		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {

		paint.setColorFilter(cf);

		invalidateSelf();
	}

	@Override
	public int getOpacity() {

		return 0;
	}

	public void start() {
		// Cancelling a running animator before restarting makes repeated start calls begin again
		// from the reset angles.
		if (animator.isStarted()) {
			animator.cancel();
		}
		// 恢复初始角度
		resetAngles();
		animator.setDuration(duration);
		animator.start();
	}

	public void stop() {
		animator.cancel();
	}

	private void resetAngles() {
		startAngle = 315;
		sweepAngle = 315;
	}

	private void initConfig(Context context) {

		color = Color.WHITE;

		duration = 2000;
	}

	private void initAnimator() {

		// Each cycle runs from 0 to 2.2: a first phase from 0 to 1, a gap from 1 to 1.2 in which
		// neither branch updates the angles, and a second phase from 1.2 to 2.2.
		animator = ValueAnimator.ofFloat(0, 2.2F);

		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			float lastSweepAngle = 0;
			float lastStartAngle = 0;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (float) animation.getAnimatedValue();
				// 第一阶段，在0-1之间
				if (fraction <= 1f) {
					// At 0 the arc starts at 315 with a full 360 sweep; at 1 the start has moved
					// back 34.2 to 280.8 and the sweep has shrunk to 18.
					startAngle = 315 - 342 * fraction / 10;
					sweepAngle = 360 - 342 * fraction;
					lastStartAngle = startAngle;
					lastSweepAngle = sweepAngle;
					invalidateSelf();
				}
				// 第二阶段在1.2至2.2之间
				if (fraction >= 1.2 && fraction <= 2.2) {
					// Continues from the last first-phase angles; if those were 280.8 and 18, at
					// 1.2 the sweep drops at once to -16.2, and at 2.2 the start is 246.6 and the
					// sweep is 18 - 376.2 = -358.2.
					startAngle = lastStartAngle - (fraction - 1.2f) * 342 / 10;
					sweepAngle = lastSweepAngle - (fraction - 1.2f) * 342 - 34.2f;
					invalidateSelf();
				}
			}
		});

	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

}
