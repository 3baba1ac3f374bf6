/*
 * Runs a three-page registration wizard inside a pager that cannot be swiped, with pages for
 * setting a name, choosing currencies and granting contacts access. Child pages reach this
 * fragment through the Pageable interface and call goNext to move forward. The back key steps back
 * one page at a time. On the first page it falls through to the base fragment's back handling. The
 * private adapter creates a fresh fragment for each of the three positions.
 */
package com.bravelia.mobi.module.slide;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.slide.Pageable;
import com.bravelia.mobi.module.slide.access.AccessContactsFragment;
import com.bravelia.mobi.module.slide.currency.SetCurrencyFragment;
import com.bravelia.mobi.module.slide.setname.SetNameFragment;
import com.bravelia.mobi.view.WrappingViewPager;

public class RegisterInfoFragment extends BasePresenterFragment
        implements Pageable {
    private WrappingViewPager viewPager;
    private TabLayout tabLayout;
    private RegisterPagerAdapter pagerAdapter;

    public static Fragment newInstance() {
        return new RegisterInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_info_fragment_layout;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = (WrappingViewPager) findView(R.id.vp_pager);
        // With swiping off, page changes come from code such as goNext and the back-press
        // handling.
        viewPager.setPagingEnabled(false);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        // A limit of 2 keeps both neighbours alive around any page, so none of the three pages is
        // destroyed while moving between them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new RegisterPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void goNext() {
        // There is no bounds check here. ViewPager clamps an out-of-range item, so calling this on
        // the last page (2 + 1 = 3) leaves the pager on page 2.
        int currentPage = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentPage + 1);
    }

    public void previousPage() {
        int currentPage = viewPager.getCurrentItem();
        // This guard keeps the pager from being asked for page -1 when it is already on the first
        // page.
        if (currentPage > 0) {
            viewPager.setCurrentItem(currentPage - 1);
        }
    }


    @Override
    public void hide() {

    }

    @Override
    public boolean handleBackPress() {
        boolean handled;
        // On page 1 or 2 the back press is consumed and the pager moves back one page. Only on
        // page 0 does the press reach the base handler, which may close the screen.
        if (viewPager.getCurrentItem() > 0) {
            handled = true;
            previousPage();
        } else {
            handled = super.handleBackPress();
        }
        return handled;
    }

    private class RegisterPagerAdapter extends FragmentStatePagerAdapter {

        public RegisterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed whenever the data set
            // changes, so it rebuilds the pages instead of reusing the old ones.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null. The pager never asks for them, because
            // getCount is 3.
            Fragment fragment = null;
            if (position == 0) {
                // Each fragment is created by reflection with null arguments, so the page classes
                // need a public no-argument constructor.
                fragment = Fragment.instantiate(getActivity(),
                        SetNameFragment.class.getName(), null);
            } else if (position == 1) {
                fragment = Fragment.instantiate(getActivity(),
                        SetCurrencyFragment.class.getName(), null);
            } else if (position == 2) {
                fragment = Fragment.instantiate(getActivity(),
                        AccessContactsFragment.class.getName(), null);
            }
            return fragment;

        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null title leaves the linked tabs without text.
            return null;
        }
    }
}
