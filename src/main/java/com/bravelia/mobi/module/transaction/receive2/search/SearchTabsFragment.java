/*
 * Lets the user pick a fiat pair from tabbed pages and hands the pick back through an event.
 * initViews links the tab strip to the pager and collects every market name that MarketUtil treats
 * as a fiat pair. It then gives that list to a pager that splits it into pages of 16, one
 * SearchChildFragment each. A tapped code arrives through onItemSelected, which posts a
 * ReceiveAddressEvent on the default EventBus and closes the activity. The cancel button and the
 * back press close it with the same fade but post nothing.
 */
package com.bravelia.mobi.module.transaction.receive2.search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.transaction.receive2.ReceiveAddressEvent;
import com.bravelia.mobi.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchTabsFragment extends BasePresenterFragment<BasePresenter> implements SearchItemListener {


    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static Fragment newInstance() {
        return new SearchTabsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.receive_search_activity_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = (ViewPager) findView(R.id.viewpager_search);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);


        findView(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishWithFade(getActivity());
            }
        });

        List<String> codeList = loadCoinList();

        FragmentStatePagerAdapter adapter = new SearchPagerAdapter(getChildFragmentManager(), codeList);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps market order and drops any market whose name is not a fiat pair.
     */
    private List<String> loadCoinList() {
        List<String> result = new ArrayList<>();
        List<AppSettings> data = MarketUtil.getMarkets();
        int marketCount = CollectionUtils.size(data);
        for (int i = 0; i < marketCount; i++) {
            String pair = data.get(i).getName();
            if (MarketUtil.isFiatPair(pair)) {
                result.add(pair);
            }
        }

        return result;
    }

    @Override
    public void onItemSelected(String code) {
        EventBus.getDefault().post(new ReceiveAddressEvent(code));
        ActivityNavigator.finishWithFade(getActivity());
    }

    @Override
    public boolean handleBackPress() {
        ActivityNavigator.finishWithFade(getActivity());
        return true;
    }

    /**
     * Splits the code list into pages of 16 codes each.
     */
    private static class SearchPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> data;

        public SearchPagerAdapter(FragmentManager fm, List<String> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so pages are rebuilt
            // whenever the adapter is notified.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Page p covers codes from p*16 up to (p+1)*16, clipped to the list size. For example,
            // with 20 codes page 0 gets codes 0-15 and page 1 gets codes 16-19.
            int startIndex = position * 16;
            int editIndex = (position + 1) * 16;
            int listSize = CollectionUtils.size(data);
            if (editIndex < listSize) {
                List<String> sublist = data.subList(startIndex, editIndex);
                // The sublist is copied into a new ArrayList before it goes into the fragment's
                // arguments.
                return SearchChildFragment.newInstance(new ArrayList<>(sublist));

            } else {
                List<String> sublist = data.subList(startIndex, listSize);
                return SearchChildFragment.newInstance(new ArrayList<>(sublist));
            }
        }

        @Override
        public int getCount() {
            // Integer division plus one, so 20 codes give 20/16+1 = 2 pages.
            return CollectionUtils.size(data) / 16 + 1;
        }
    }


}
