/*
 * Fills the slide sheet's content stub with a WrappingViewPager driven by the adapter from
 * createPagerAdapter, and pages it forward and back. Back presses step to the previous page and
 * dismiss the sheet only from the first page.
 */
package com.bravelia.mobi.base.ui.slide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.view.WrappingViewPager;

public abstract class ViewPagerFragment<P extends Presenter> extends SlideFragment<P> implements Pageable {

    private WrappingViewPager pager;

    private PagerAdapter pagerAdapter;

    /**
     * Passed to every setCurrentItem call; false makes page changes jump without animation.
     */
    private boolean smoothScroll = true;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        inflateContent(R.layout.shared_view_pager_layout);
        pager = (WrappingViewPager) getBodyView();
        pagerAdapter = createPagerAdapter();
        if (pagerAdapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        // Keeps every page alive: with 3 pages the limit is 3, so no page is destroyed while
        // swiping. The count is read only once, here.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);

        onPagerReady(pager);
    }

    protected void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    protected abstract PagerAdapter createPagerAdapter();

    protected void onPagerReady(WrappingViewPager pager) {

    }

    public boolean hasPrevious() {
        return pager.getCurrentItem() > 0;
    }

    /**
     * No upper bound is checked here; ViewPager clamps an index past the last page to the last
     * page.
     */
    @Override
    public void goNext() {
        int cur = pager.getCurrentItem();
        pager.setCurrentItem(cur + 1, smoothScroll);
    }

    public void goPrevious() {
        int cur = pager.getCurrentItem();
        if (cur > 0) {
            pager.setCurrentItem(cur - 1, smoothScroll);
        }
    }

    // Other names under which subclasses page.
    public boolean canGoBack() {
        return hasPrevious();
    }

    public void goBack() {
        goPrevious();
    }

    public void showNextPage() {
        goNext();
    }

    @Override
    public boolean handleBackPress() {
        // On page 0 the call falls through to SlideFragment, which hides the sheet.
        if (pager.getCurrentItem() > 0) {
            goPrevious();
            return true;
        }
        return super.handleBackPress();
    }
}
