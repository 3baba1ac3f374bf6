/*
 * Builds a paging sheet whose pages are fragments registered by class, each with optional
 * arguments. Subclasses call addFragment to append a class and its Bundle to two parallel lists.
 * createPagerAdapter hands ViewPagerFragment a FragmentPagerAdapter on the child fragment manager,
 * and that adapter creates the class at each position by reflection. Pages must be registered
 * before ViewPagerFragment.initViews creates the adapter, because the pager's offscreen limit is
 * taken from the page count at that moment.
 */
package com.bravelia.mobi.base.ui.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.bravelia.mobi.base.ui.Presenter;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentTabs<P extends Presenter> extends ViewPagerFragment<P> {

    /**
     * Parallel to fragmentArgs: index i of each list describes page i, and addFragment is the only
     * place either list grows.
     */
    private List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();

    private List<Bundle> fragmentArgs = new ArrayList<>();

    @Override
    protected PagerAdapter createPagerAdapter() {
        return createFragmentAdapter();
    }

    protected void addFragment(Class<? extends Fragment> fragment) {
        addFragment(fragment, null);
    }

    protected void addFragment(Class<? extends Fragment> fragment, Bundle args) {
        fragmentClasses.add(fragment);
        fragmentArgs.add(args);
    }

    protected FragmentPagerAdapter createFragmentAdapter() {
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                try {
                    // Reflection needs an accessible no-argument constructor; if it fails, the
                    // exception is printed and null is returned for that position.
                    fragment = fragmentClasses.get(position).newInstance();
                    Bundle args = fragmentArgs.get(position);
                    if (args != null) {
                        fragment.setArguments(args);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return fragmentClasses.size();
            }
        };
    }
}
