// Stand-in for SmartRefreshLayout: a small working replacement on this machine. It hosts its
// content, a header and a footer, and runs the refresh and load-more listeners.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulling the content down past the header's height starts a refresh, pulling it up at its end past
 * the footer's height starts a load-more; each runs until finishRefresh or finishLoadmore. A pull
 * starts only while the layout is enabled, the matching flag is on, the header or footer is set and
 * the content cannot scroll further that way.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    /**
     * The content follows the finger at half its speed.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private View contentView;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private int[] primaryColors;

    private int state = STATE_NONE;
    /**
     * How far the content is pulled: above 0 the header shows, below 0 the footer.
     */
    private int spinner;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float dragStartY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A header or footer declared in the layout file is taken as such; the first other child is the
     * content.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        if (refreshFooter != null && primaryColors != null) {
            refreshFooter.setPrimaryColors(primaryColors);
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (primaryColors != null) {
                footer.setPrimaryColors(primaryColors);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        primaryColors = colors;
        // Only the footer gets the colours in this stub, here and in onFinishInflate and
        // setRefreshFooter; SmartRefreshLayout passes them to the header as well.
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            settleAfter(refreshHeader.onFinish(this, true));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            settleAfter(refreshFooter.onFinish(this, true));
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        if (contentView != null) {
            LayoutParams lp = contentView.getLayoutParams();
            contentView.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            contentWidth = contentView.getMeasuredWidth();
            contentHeight = contentView.getMeasuredHeight();
        }
        int width = resolveSize(Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
        if (refreshHeader != null) {
            measureEdge(refreshHeader.getView(), innerWidthSpec);
        }
        if (refreshFooter != null) {
            measureEdge(refreshFooter.getView(), innerWidthSpec);
        }
    }

    private void measureEdge(View view, int widthSpec) {
        int lpHeight = view.getLayoutParams().height;
        int heightSpec = lpHeight > 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
            contentView.setTranslationY(spinner);
        }
        layoutEdges();
    }

    /**
     * The header sits just above the pulled content and the footer just below it; with the Scale
     * style each fills only the space that the pull opened.
     */
    private void layoutEdges() {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int contentTop = getPaddingTop();
        int contentBottom = contentView != null ? contentTop + contentView.getMeasuredHeight() : getHeight() - getPaddingBottom();
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            int revealed = Math.max(spinner, 0);
            if (refreshHeader.getSpinnerStyle() == SpinnerStyle.Scale) {
                header.layout(left, contentTop, right, contentTop + revealed);
            } else {
                int top = contentTop + revealed - header.getMeasuredHeight();
                header.layout(left, top, right, top + header.getMeasuredHeight());
            }
        }
        if (refreshFooter != null) {
            View footer = refreshFooter.getView();
            int revealed = Math.max(-spinner, 0);
            if (refreshFooter.getSpinnerStyle() == SpinnerStyle.Scale) {
                footer.layout(left, contentBottom - revealed, right, contentBottom);
            } else {
                int top = contentBottom - revealed;
                footer.layout(left, top, right, top + footer.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return isIdle();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    int offset = (int) ((ev.getY() - dragStartY) * DRAG_RATE);
                    moveSpinner(state == STATE_PULL_DOWN ? Math.max(offset, 0) : Math.min(offset, 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isIdle() {
        return isEnabled() && contentView != null && state == STATE_NONE && spinner == 0
                && (animator == null || !animator.isRunning());
    }

    private void startDragIfPulled(MotionEvent ev) {
        if (dragging || !isIdle()) {
            return;
        }
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
            return;
        }
        // With no header or footer set, no pull starts here; SmartRefreshLayout instead creates a
        // default header and footer when none is given.
        if (dy > 0 && enableRefresh && refreshHeader != null && !canScroll(contentView, -1)) {
            state = STATE_PULL_DOWN;
            dragStartY = downY + touchSlop;
            dragging = true;
        } else if (dy < 0 && enableLoadmore && refreshFooter != null && !canScroll(contentView, 1)) {
            state = STATE_PULL_UP;
            dragStartY = downY - touchSlop;
            dragging = true;
        }
        if (dragging && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * True when the view, or any shown view inside it, can still scroll that way (negative is up).
     */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void release() {
        if (state == STATE_PULL_DOWN) {
            int headerHeight = refreshHeader.getView().getMeasuredHeight();
            if (spinner >= headerHeight) {
                state = STATE_REFRESHING;
                animateSpinner(headerHeight);
                refreshHeader.onStartAnimator(this, headerHeight);
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
                return;
            }
        } else if (state == STATE_PULL_UP) {
            int footerHeight = refreshFooter.getView().getMeasuredHeight();
            if (-spinner >= footerHeight) {
                state = STATE_LOADING;
                animateSpinner(-footerHeight);
                refreshFooter.onStartAnimator(this, footerHeight);
                if (loadmoreListener != null) {
                    loadmoreListener.onLoadmore(this);
                }
                return;
            }
        }
        state = STATE_NONE;
        animateSpinner(0);
    }

    private void settleAfter(int delay) {
        if (delay <= 0) {
            animateSpinner(0);
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_NONE) {
                    animateSpinner(0);
                }
            }
        }, delay);
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveSpinner(int value) {
        spinner = value;
        if (contentView != null) {
            contentView.setTranslationY(spinner);
        }
        if (refreshHeader != null && state != STATE_REFRESHING && spinner >= 0) {
            int headerHeight = Math.max(refreshHeader.getView().getMeasuredHeight(), 1);
            refreshHeader.onPullingDown(spinner / (float) headerHeight, spinner, headerHeight);
        }
        layoutEdges();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends a running slide at its target, so the layout is not left half pulled.
        if (animator != null) {
            animator.end();
        }
    }
}
