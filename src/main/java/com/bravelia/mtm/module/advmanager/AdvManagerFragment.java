/*
 * Shows the three AdvTab pages in a ViewPager tied to a TabLayout. It moves to the tab requested
 * in the arguments and logs analytics for tab clicks and page changes. The private adapter builds
 * one child fragment per AdvTab. Its bounds-checked getTab is the single lookup used by getItem,
 * getPageTitle and both tracking methods. onNewArguments moves an existing pager to a newly
 * requested tab.
 */
package com.bravelia.mtm.module.advmanager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mtm.module.advmanager.myadv.MyAdvFragment;
import com.bravelia.mtm.module.advmanager.tradeend.TradeEndFragment;
import com.bravelia.mtm.module.advmanager.transaction.TransactionInFragment;

public class AdvManagerFragment extends BasePresenterFragment {

    public static Fragment newInstance(AdvTab tab) {
        AdvManagerFragment fragment = new AdvManagerFragment();

        Bundle bundle = new Bundle();
        // Stored under the same key that initViews and onNewArguments read back.
        bundle.putSerializable("extra_key_data", tab);
        fragment.setArguments(bundle);

        return fragment;
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AdvPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_adv_manager_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);

        // The limit equals the tab count (3), so all pages stay attached and are not rebuilt when
        // the user switches between them.
        viewPager.setOffscreenPageLimit(AdvTab.values().length);
        tabLayout.setupWithViewPager(viewPager);
        // A tab click logs the button event here. The page change it causes is logged separately
        // by onPageSelected below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                trackTabClick(tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // setupWithViewPager ran before any adapter existed. The support TabLayout follows adapter
        // changes on its pager, so setting the adapter here fills the tabs with titles from
        // getPageTitle.
        pagerAdapter = new AdvPagerAdapter(getChildFragmentManager(), AdvTab.values());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                trackTab(pagerAdapter.getTab(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Open the tab requested in the launch arguments on first creation
        if (savedInstanceState == null && arguments != null) {
            AdvTab tab = (AdvTab) arguments.getSerializable("extra_key_data");
            // Only on first creation; after recreation the pager keeps its restored page. indexOf
            // returns 0 for a null or unknown tab, so a missing extra opens TRANSACTION_IN.
            viewPager.setCurrentItem(AdvTab.indexOf(tab));
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();

        // topBar can be null. In that case no back item is set.
        if (topBar != null) {
            topBar.setLeftItem(
                    Integer.valueOf(R.drawable.icon_white_back),
                    getString(R.string.mtm_label_my_offers),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    }
            );
        }
    }

    @Override
    public void onNewArguments(Bundle bundle) {
        super.onNewArguments(bundle);

        // A null bundle leaves the current page. A bundle without the extra yields null, which
        // indexOf turns into the first tab.
        if (bundle != null) {
            AdvTab tab = (AdvTab) bundle.getSerializable("extra_key_data");
            viewPager.setCurrentItem(AdvTab.indexOf(tab));
        }
    }

    /**
     * Converts a pager position into a tab through the adapter, then logs that tab's button code.
     */
    private void trackTabClick(int index) {
        AdvTab tab = pagerAdapter.getTab(index);
        switch (tab) {
            case TRANSACTION_IN:
                trackEvent("Order", "button_press", "M501");
                break;

            case MY_ADV:
                trackEvent("Order", "button_press", "M507");
                break;

            case TRANSACTION_END:
                trackEvent("Order", "button_press", "M515");
                break;
        }
    }

    /**
     * Logs the screen code of the page that was selected.
     */
    private void trackTab(AdvTab tab) {
        switch (tab) {
            case TRANSACTION_IN:
                trackEvent("Order_Screen", "K501");
                break;

            case MY_ADV:
                trackEvent("Order_Screen", "K502");
                break;

            case TRANSACTION_END:
                trackEvent("Order_Screen", "K505");
                break;
        }
    }

    /**
     * Each tab's title comes from the localized strings. A null tab, which getTab returns for an
     * out-of-range position, gets an empty title.
     */
    private String getTabTitle(AdvTab tab) {
        LocalizationManager manager = LocalizationManager.getInstance();

        if (tab == AdvTab.TRANSACTION_IN)
            return manager.getText(R.string.mtm_tab_active_offers).toString();

        if (tab == AdvTab.MY_ADV)
            return manager.getText(R.string.mtm_tab_created_offers).toString();

        if (tab == AdvTab.TRANSACTION_END)
            return manager.getText(R.string.mtm_tab_active_offers_completed).toString();

        return "";
    }

    /**
     * A FragmentStatePagerAdapter over a fixed AdvTab array. Positions follow the array order.
     */
    private class AdvPagerAdapter extends FragmentStatePagerAdapter {
        private AdvTab[] tabs;

        public AdvPagerAdapter(FragmentManager fm, AdvTab[] tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale whenever notifyDataSetChanged runs, so the
            // pager rebuilds all pages through getItem.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null when the position is out of range.
            Fragment fragment = null;
            AdvTab tab = getTab(position);
            if (tab != null) {
                switch (tab) {
                    case TRANSACTION_IN:
                        fragment = TransactionInFragment.newInstance();
                        break;

                    case MY_ADV:
                        fragment = MyAdvFragment.newInstance();
                        break;

                    case TRANSACTION_END:
                        fragment = TradeEndFragment.newInstance();
                        break;
                }
            }
            return fragment;
        }

        public AdvTab getTab(int position) {
            // With three tabs, positions 0 to 2 map to tabs, while -1 or 3 give null instead of an
            // exception.
            return tabs != null && position >= 0 && position < tabs.length
                    ? tabs[position]
                    : null;
        }

        @Override
        public int getCount() {
            // A null array gives zero pages.
            return tabs == null ? 0 : tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(getTab(position));
        }
    }
}
