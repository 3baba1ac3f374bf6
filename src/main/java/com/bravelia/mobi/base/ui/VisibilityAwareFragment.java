/*
 * Reports visibility changes from setUserVisibleHint, as used in a ViewPager, only while a view
 * exists. When the view is created and already visible, it reports true, and later hint changes
 * are passed through until the view is destroyed.
 */
package com.bravelia.mobi.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 感知Fragment是不是可见的Fragment基类，
 * 通过 setUserVisibleHint 感知可见性（如 ViewPager 中）。
 */
public abstract class VisibilityAwareFragment<P extends Presenter>
        extends BasePresenterFragment<P> {

    private boolean viewReady;

    public VisibilityAwareFragment() {
        super();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewReady = true;
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before the view exists, or after it is destroyed, are not reported.
        if (viewReady) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    protected void onVisibilityChanged(boolean isVisible) {

    }

    /**
     * Final true, so BaseFragment never hides, shows or resets the shared top bar for these
     * fragments.
     */
    @Override
    protected final boolean hasCustomTopBar() {
        return true;
    }
}
