/*
 * Shows a full-screen sheet whose content slides up by its own height while the root layout fades
 * in; on dismissal it slides back down and fades out. The fixed layout offers header, content and
 * bottom ViewStubs, which subclasses fill from initContent through the inflate methods. show posts
 * the slide-in animation. hide runs the reverse and, when it ends, removes this fragment and posts
 * an OffsetModel with resultCode on the default EventBus. The animating flag makes show and hide
 * ignore calls while either runs, and a fragment recreated from saved state appears at once.
 */
package com.bravelia.mobi.base.ui.slide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.core.model.OffsetModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 滑动界面
 */
public abstract class SlideFragment<P extends Presenter> extends BasePresenterFragment<P>
        implements Dismissable {

    /**
     * Root layout: its alpha is animated between 0 and 1, and a click on it dismisses the sheet
     * while dismissOnClick is true.
     */
    private View rootView2;

    private View contentView;

    private ViewStub headerStub;

    private View headerView;

    private ViewStub contentStub;

    private View bodyView;

    private ViewStub bottomStub;

    private View bottomView;

    /**
     * True when initViews received saved state; show then skips the animation.
     */
    private boolean restored;

    /**
     * Set at the start of show and hide, and cleared when their animation ends or at once on the
     * restored path; while it is true, show and hide return immediately.
     */
    private boolean animating;

    private AnimatorSet slideAnimator;

    private boolean dismissOnClick = true;

    /**
     * Carried in the OffsetModel posted after hide finishes; it stays -1 unless setResultCode is
     * called.
     */
    private int resultCode = -1;

    /**
     * Posted by show rather than run inline, so contentView's height is read on a later message.
     * With a height of 600, the content starts at translationY 600 and moves to 0 over 200 ms
     * while the root fades from 0 to 1.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Listeners are removed before cancel because Animator.cancel still calls
            // onAnimationEnd, which would clear animating or, for a hide animator, remove the
            // fragment.
            if (slideAnimator != null && slideAnimator.isStarted()) {
                slideAnimator.removeAllListeners();
                slideAnimator.cancel();
            }

            // Offset first so the content does not appear at its resting place before the
            // animator's first frame.
            contentView.setTranslationY(contentView.getHeight());
            contentView.setVisibility(View.VISIBLE);

            slideAnimator = new AnimatorSet();
            ObjectAnimator contentAnimator =
                    ObjectAnimator.ofFloat(contentView, "translationY", contentView.getHeight(), 0);
            ObjectAnimator rootAnimator =
                    ObjectAnimator.ofFloat(rootView2, "alpha", 0.0f, 1.0f);
            slideAnimator.playTogether(contentAnimator, rootAnimator);
            slideAnimator.setDuration(200);
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            slideAnimator.start();

        }
    };

    @Override
    protected final int getLayoutId() {
        return R.layout.shared_full_screen_slide_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rootView2 = findView(R.id.ll_root_layout);
        // The root starts transparent and the content invisible, so nothing shows until show
        // reveals them.
        rootView2.setAlpha(0.0f);
        rootView2.setOnClickListener(this);

        contentView = findView(R.id.ll_content_layout);
        contentView.setVisibility(View.INVISIBLE);

        headerStub = (ViewStub) findView(R.id.vs_header_place_holder);
        contentStub = (ViewStub) findView(R.id.vs_content_place_holder);
        bottomStub = (ViewStub) findView(R.id.vs_bottom_place_holder);

        restored = savedInstanceState != null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initContent(savedInstanceState);
    }

    protected abstract void initContent(@Nullable Bundle savedInstanceState);

    protected void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only clicks on the root layout id dismiss the sheet, and only while dismissOnClick
            // is true.
            case R.id.ll_root_layout:
                if (dismissOnClick) {
                    hide();
                }
                break;
        }
    }

    protected final boolean isAnimating() {
        return animating;
    }

    public void show() {
        if (animating) {
            return;
        }

        animating = true;
        // No animator runs on this path, so animating is cleared here directly.
        if (restored) {
            rootView2.setAlpha(1.0f);
            contentView.setVisibility(View.VISIBLE);
            animating = false;
        } else {
            handler.post(showRunnable);
        }
    }

    public void showContent() {
        show();
    }

    public void close() {
        hide();
    }

    /**
     * Ignored while a show or hide animation runs, so a hide requested during the 200 ms slide-in
     * is dropped.
     */
    @Override
    public void hide() {
        if (animating) {
            return;
        }

        animating = true;
        if (slideAnimator != null && slideAnimator.isStarted()) {
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }

        slideAnimator = new AnimatorSet();
        ObjectAnimator contentAnimator =
                ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight());
        ObjectAnimator rootAnimator =
                ObjectAnimator.ofFloat(rootView2, "alpha", 1.0f, 0.0f);
        slideAnimator.playTogether(contentAnimator, rootAnimator);
        slideAnimator.setDuration(200);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // commitAllowingStateLoss lets the removal go through even if the animation ends
                // after state was saved, where commit would throw.
                getFragmentManager().beginTransaction()
                        .remove(SlideFragment.this)
                        .commitAllowingStateLoss();
                EventBus.getDefault().post(new OffsetModel(resultCode));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
    }

    /**
     * A ViewStub can be inflated only once, so each of the three inflate methods works once per
     * view; the matching getter returns null until then.
     */
    protected void inflateHeader(int layoutResId) {
        headerStub.setLayoutResource(layoutResId);
        headerView = headerStub.inflate();
    }

    protected void inflateContent(int layoutResId) {
        contentStub.setLayoutResource(layoutResId);
        bodyView = contentStub.inflate();
    }

    protected void inflateBottom(int layoutResId) {
        bottomStub.setLayoutResource(layoutResId);
        bottomView = bottomStub.inflate();
    }

    protected View getBodyView() {
        return bodyView;
    }

    public View getHeaderView() {
        return headerView;
    }

    protected View getBottomView() {
        return bottomView;
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    /**
     * Always consumes back; the sheet hides unless an animation is already running.
     */
    @Override
    public boolean handleBackPress() {
        hide();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops a pending show and cancels the animator without its listeners, so no removal or
        // event happens after destruction.
        handler.removeCallbacks(showRunnable);
        if (slideAnimator != null && slideAnimator.isStarted()) {
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }
    }
}
