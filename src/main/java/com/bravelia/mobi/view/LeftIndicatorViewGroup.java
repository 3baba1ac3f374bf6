/*
 * A vertical LinearLayout that draws an indicator column on its left. Every child is shifted right
 * by the indicator width, and each child that is itself a ViewGroup gets a group marker at its
 * vertical center. Evenly spaced dots fill the gap between consecutive markers. onSizeChanged
 * computes all marker and dot centers from the children's measured heights. onDraw paints them
 * through drawGroupIndicator and drawDot, which subclasses can override. Sizes and drawables come
 * from styled attributes, with dp defaults when they are absent.
 */
package com.bravelia.mobi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LeftIndicatorViewGroup extends LinearLayout {
    /**
     * Centers of the group markers in child order, rebuilt on each size change.
     */
    private List<PointF> groupPoints;
    /**
     * Centers of the dots between markers, filled by layoutDots.
     */
    private List<PointF> dotPoints;

    private Drawable groupDrawable;
    private Drawable dotDrawable;

    private float groupSpacing;
    private float dotSpacing; // 相同组指示器间距

    private float indicatorWidth;
    private float groupRadius;
    private float dotRadius;
    private RectF drawRect;
    /**
     * Guards the one-time left margin shift in onMeasure; without it the margin would grow on
     * every measure pass.
     */
    private boolean needsMarginAdjust = true;

    public LeftIndicatorViewGroup(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public LeftIndicatorViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LeftIndicatorViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Called from every constructor after the superclass constructor; a subclass that overrides it
     * must call through so these fields are set.
     */
    protected void initAttributes(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // ViewGroups skip onDraw by default; without this line the indicators would never be
        // painted.
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftIndicatorViewGroup);
        indicatorWidth = a.getDimension(4, 0);
        dotSpacing = a.getDimension(5, DensityUtils.dpToPx(context, 2.5f));
        groupSpacing = a.getDimension(0, DensityUtils.dpToPx(context, 2f));
        groupDrawable = a.getDrawable(1);
        // With a drawable, the radius is half its intrinsic height in integer division, e.g. 11
        // pixels gives 5; without one, the radius comes from the attribute.
        if (groupDrawable == null) {
            groupRadius = a.getDimension(2, DensityUtils.dpToPx(context, 5f));
        } else {
            groupRadius = groupDrawable.getIntrinsicHeight() / 2;
        }
        dotDrawable = a.getDrawable(6);
        if (dotDrawable == null) {
            dotRadius = a.getDimension(3, DensityUtils.dpToPx(context, 2f));
        } else {
            dotRadius = dotDrawable.getIntrinsicHeight() / 2;
        }
        a.recycle();

        groupPoints = new ArrayList<>();
        dotPoints = new ArrayList<>();
        drawRect = new RectF();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needsMarginAdjust) {
            needsMarginAdjust = false;
            // Children added after the first measure pass are not shifted, because the flag is
            // already cleared.
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof MarginLayoutParams) {
                    final MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
                    // Adding a float to an int margin truncates, e.g. an indicatorWidth of 12.7
                    // adds 12 pixels.
                    marginParams.leftMargin += indicatorWidth;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PointF centerPointF : groupPoints) {
            // Each marker gets a rect indicatorWidth wide and twice its radius tall around its
            // center; the same rect object is reused for every draw.
            drawRect.set(centerPointF.x - indicatorWidth / 2, centerPointF.y - groupRadius,
                    centerPointF.x + indicatorWidth / 2, centerPointF.y + groupRadius);
            drawGroupIndicator(canvas, drawRect, groupDrawable);
        }
        for (PointF centerPointF : dotPoints) {
            drawRect.set(centerPointF.x - indicatorWidth / 2, centerPointF.y - dotRadius,
                    centerPointF.x + indicatorWidth / 2, centerPointF.y + dotRadius);
            drawDot(canvas, drawRect, dotDrawable);
        }
    }

    private float getIndicatorXPointF() {
        return indicatorWidth / 2;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Points are rebuilt only here, so a change in child visibility or height without a size
        // change keeps the old positions.
        groupPoints.clear();
        dotPoints.clear();

        // Heights are summed from the top without padding or margins, e.g. ViewGroup children 40
        // and 60 high place centers at 20 and 70.
        float totalHeight = 0f;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            float childHeight = child.getMeasuredHeight();
            totalHeight += childHeight;
            // Plain views still add their height but get no marker.
            if (child instanceof ViewGroup) {
                groupPoints.add(new PointF(getIndicatorXPointF(), totalHeight - childHeight / 2));
            }
        }

        // Dots need at least two markers; with one marker the loop below does nothing, and with
        // none this returns early.
        final int size = CollectionUtils.size(groupPoints);
        if (size == 0) {
            return;
        }

        float first = groupPoints.get(0).y;
        for (int i = 1; i < size; i++) {
            float second = groupPoints.get(i).y;
            layoutDots(first, second);
            first = second;
        }
    }

    /**
     * Lays out dots outward from the midpoint between two markers, one gap apart. Example: markers
     * at 0 and 40, with groupRadius 5, dotRadius 2, dotSpacing 2.5 and groupSpacing 2, give top 5,
     * bottom 35 and gap 9. A center dot goes at 20, the upper loop adds one at 11, and the lower
     * loop adds one at 29. Neither final check passes, so the dots sit at 11, 20 and 29.
     */
    private void layoutDots(float first, float second) {
        float top = first + groupRadius;
        float bottom = second - groupRadius;
        float gap = dotRadius * 2 + dotSpacing * 2;
        if (bottom - top < gap) {
            // 空间不够，不做绘制。
            return;
        }

        // The upper half starts one dot radius plus one spacing above the midpoint, and each dot
        // is placed half a gap above the running dotY, so its pitch matches the center dot.
        float dotY = (first + second) / 2 - dotRadius - dotSpacing;
        while (dotY - top >= gap) {
            dotPoints.add(new PointF(getIndicatorXPointF(), dotY - gap / 2));
            dotY -= gap;
        }
        // One more dot is added when its top edge would still be at least groupSpacing below the
        // upper marker's edge.
        if (dotY - top >= gap - dotSpacing + groupSpacing) {
            dotPoints.add(new PointF(getIndicatorXPointF(), dotY - gap / 2));
        }

        dotY = (first + second) / 2;
        dotPoints.add(new PointF(getIndicatorXPointF(), dotY));

        dotY = (first + second) / 2 + dotRadius + dotSpacing;
        while (dotY + gap <= bottom) {
            dotPoints.add(new PointF(getIndicatorXPointF(), dotY + gap / 2));
            dotY += gap;
        }
        // Mirror of the upper check: an extra dot is added when its bottom edge stays at least
        // groupSpacing above the lower marker's edge.
        if (dotY + gap - dotSpacing + groupSpacing <= bottom) {
            dotPoints.add(new PointF(getIndicatorXPointF(), dotY + gap / 2));
        }
    }

    /**
     * Draws the drawable at its intrinsic size, centered in bounds; with no dot drawable set, dots
     * stay invisible unless a subclass overrides this method.
     */
    protected void drawDot(Canvas canvas, RectF bounds, @Nullable Drawable drawable) {
        if (drawable != null) {
            final int width = drawable.getIntrinsicWidth();
            final int height = drawable.getIntrinsicHeight();

            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            drawable.setBounds((int) (centerX - width / 2), (int) (centerY - height / 2),
                    (int) (centerX + width / 2), (int) (centerY + height / 2));
            drawable.draw(canvas);
        }
    }

    /**
     * Uses the same centering as drawDot, for group markers; bounds supply only the center, so a
     * drawable wider than indicatorWidth is drawn at full size.
     */
    protected void drawGroupIndicator(Canvas canvas, RectF bounds, @Nullable Drawable drawable) {
        if (drawable != null) {
            final int width = drawable.getIntrinsicWidth();
            final int height = drawable.getIntrinsicHeight();

            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            drawable.setBounds((int) (centerX - width / 2), (int) (centerY - height / 2),
                    (int) (centerX + width / 2), (int) (centerY + height / 2));
            drawable.draw(canvas);
        }
    }
}
