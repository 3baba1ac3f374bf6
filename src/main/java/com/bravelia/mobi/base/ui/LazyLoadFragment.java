package com.bravelia.mobi.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 延迟加载Fragment基类：Fragment第一次可见时调用 {@link #lazyLoad()}，
 * 每次可见时调用 {@link #onVisible()}。
 */
public abstract class LazyLoadFragment<P extends Presenter> extends BasePresenterFragment<P> {

    private boolean viewCreated;
    private boolean lazyLoaded;

    public LazyLoadFragment() {
        super();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
        initData();
        // lazyLoad() runs at most once, when the fragment is first visible with a view (or at
        // once where lazy loading is off); onVisible() runs on each such event.
        if ((getUserVisibleHint() || !isLazyLoadEnabled()) && !lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    /**
     * Runs once the view is created, before any lazyLoad().
     */
    protected void initData() {

    }

    /**
     * With lazy loading off, lazyLoad() runs as soon as the view is created.
     */
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    /**
     * 每次界面可见时执行。
     */
    protected void onVisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A hint that arrives before onViewCreated is handled there instead.
        if (isVisibleToUser && viewCreated && !lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
        if (isVisibleToUser && viewCreated) {
            onVisible();
        }
    }

    /**
     * Fragment第一次可见时才执行的操作。
     */
    protected abstract void lazyLoad();
}
