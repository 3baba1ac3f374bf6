/*
 * Puts a page supplied by the subclass in front of the base adapter's pages, shifting every base
 * page one position along.
 */
package com.bravelia.mobi.module.core.verify.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.bravelia.mobi.base.ui.Presenter;

public abstract class VerifyPagerFragment<P extends Presenter> extends BaseVerifyFragment<P> {

    @Override
    protected PagerAdapter createPagerAdapter() {
        return createFragmentAdapter();
    }

    @Override
    protected final FragmentPagerAdapter createFragmentAdapter() {
        final FragmentPagerAdapter superAdapter = super.createFragmentAdapter();
        // the first page comes from createFirstFragment(), the rest from the base adapter
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Example: with two base pages the count is three, and position 2 maps to base
                // item 1.
                return position == 0 ? createFirstFragment() : superAdapter.getItem(position - 1);
            }

            @Override
            public int getCount() {
                return superAdapter.getCount() + 1;
            }
        };
    }

    /**
     * Called from getItem for position 0; FragmentPagerAdapter calls getItem only when it has no
     * fragment stored for that position.
     */
    protected abstract Fragment createFirstFragment();
}
