/*
 * Builds the My Adv tab: three filter buttons above a content area. That area holds one adlist
 * fragment per AdvFilter, each under a fixed tag. Clicks go to AdvPresenterImpl, which calls back
 * the check and show methods; the chosen filter survives recreation through instance state. The
 * fragment registers on the default EventBus in initViews and unregisters in onDestroy. It
 * forwards ad-created and state-update events to every added list fragment that implements
 * AdvEventListener.
 */
package com.bravelia.mtm.module.advmanager.myadv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.LazyLoadFragment;
import com.bravelia.mtm.module.advmanager.AdvManagerNavigator;
import com.bravelia.mtm.module.core.holder.PostedOrderHolder;
import com.bravelia.mtm.module.core.holder.TradeHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one adlist.MyAdvFragment per filter, keeps them under fixed tags and hides the inactive ones
 * instead of removing them.
 */
public class MyAdvFragment extends LazyLoadFragment implements AdvContract.AdvView {

    public static Fragment newInstance() {
        return new MyAdvFragment();
    }

    /**
     * Order is all, enabled, disabled. The check methods select by view id, so the order does not
     * matter to them.
     */
    private CheckedTextView[] filterViews;

    /**
     * Holds only the starting filter passed to the presenter. Later changes live in the presenter,
     * which onSaveInstanceState reads.
     */
    private AdvFilter filter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_adv_tab_my_adv_main_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The post button, handled by onClick, asks the presenter to open the new-ad page.
        findView(R.id.iv_post).setOnClickListener(MyAdvFragment.this);

        initFilterViews();

        // Restores the filter that onSaveInstanceState wrote. First creation starts at ALL.
        if (savedInstanceState != null) {
            filter = (AdvFilter) savedInstanceState.getSerializable("extra_key_current_tab");
        } else {
            filter = AdvFilter.ALL;
        }

        // Paired with unregister in onDestroy. The presenter receives the filter next, but nothing
        // is shown until onVisible calls refresh.
        EventBus.getDefault().register(this);

        ((AdvContract.AdvPresenter) getPresenter()).setFilter(filter);
    }

    private void initFilterViews() {
        View headerView = findView(R.id.header_view);

        filterViews = new CheckedTextView[3];
        filterViews[0] = (CheckedTextView) headerView.findViewById(R.id.tv_menu_adv_all);
        filterViews[0].setOnClickListener(this);
        filterViews[1] = (CheckedTextView) headerView.findViewById(R.id.tv_menu_adv_enabled);
        filterViews[1].setOnClickListener(this);
        filterViews[2] = (CheckedTextView) headerView.findViewById(R.id.tv_menu_adv_disable);
        filterViews[2].setOnClickListener(this);
    }

    @Override
    protected AdvContract.AdvPresenter createPresenter() {
        return new AdvPresenterImpl(this);
    }

    /**
     * Left empty: the work happens in onVisible through refresh instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Runs on each return to visibility, so the first visit adds the list fragment for the stored
     * filter and later visits re-show it.
     */
    @Override
    protected void onVisible() {
        ((AdvContract.AdvPresenter) getPresenter()).refresh();
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    /**
     * Leaves exactly one of the three buttons checked, and the same holds for the two methods
     * below.
     */
    @Override
    public void checkAllFilter() {
        for (int i = 0; i < filterViews.length; i++) {
            filterViews[i].setChecked(filterViews[i].getId() == R.id.tv_menu_adv_all);
        }
    }

    @Override
    public void checkEnableFilter() {
        for (int i = 0; i < filterViews.length; i++) {
            filterViews[i].setChecked(filterViews[i].getId() == R.id.tv_menu_adv_enabled);
        }
    }

    @Override
    public void checkDisableFilter() {
        for (int i = 0; i < filterViews.length; i++) {
            filterViews[i].setChecked(filterViews[i].getId() == R.id.tv_menu_adv_disable);
        }
    }

    /**
     * Collects only fragments under the three tags that are currently added, hidden ones included.
     * Before any tab was shown, the list is empty.
     */
    private List<Fragment> findTabFragments() {
        List<Fragment> fragments = new ArrayList<>();

        FragmentManager fm = getChildFragmentManager();
        for (String tag : Arrays.asList("adv_all", "adv_enable", "adv_disable")) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                fragments.add(fragment);
            }
        }

        return fragments;
    }

    /**
     * Hides the other tags and shows the wanted one, or adds a new list fragment under that tag
     * the first time. Each filter's list is therefore built once and keeps its state. From ALL to
     * ENABLE on a first visit: adv_all is hidden, adv_disable is absent and skipped, and
     * adv_enable is added with ENABLE.
     */
    private void switchTab(List<String> tabsToBeHide, String tabToBeShow, AdvFilter newFilter) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        for (String tag : tabsToBeHide) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);

                ft.hide(fragment);
            }
        }

        Fragment fragment = fm.findFragmentByTag(tabToBeShow);
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);

            ft.show(fragment);

        } else {
            // The adlist class shares this class's simple name, so it is fully qualified.
            fragment = com.bravelia.mtm.module.advmanager.adlist.MyAdvFragment.newInstance(newFilter);
            ft.add(R.id.fl_adv_content, fragment, tabToBeShow);
        }

        // The synchronous commit makes the new tag visible to findFragmentByTag at once. Allowing
        // state loss avoids an exception when state was already saved.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void showAllTab() {
        switchTab(Arrays.asList("adv_enable", "adv_disable"), "adv_all", AdvFilter.ALL);
    }

    @Override
    public void showEnableTab() {
        switchTab(Arrays.asList("adv_all", "adv_disable"), "adv_enable", AdvFilter.ENABLE);
    }

    @Override
    public void showDisableTab() {
        switchTab(Arrays.asList("adv_all", "adv_enable"), "adv_disable", AdvFilter.DISABLE);
    }

    @Override
    public void openPage(String country, String fiatCurrency, String cryptoCurrency) {
        // Does nothing unless the host activity is an AdvManagerNavigator.
        if (getActivity() instanceof AdvManagerNavigator) {
            ((AdvManagerNavigator) getActivity()).openPage(country, fiatCurrency, cryptoCurrency);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_post:
                ((AdvContract.AdvPresenter) getPresenter()).createAdv();
                break;

            case R.id.tv_menu_adv_all:
                ((AdvContract.AdvPresenter) getPresenter()).selectAllFilter();
                break;

            case R.id.tv_menu_adv_disable:
                ((AdvContract.AdvPresenter) getPresenter()).selectDisableFilter();
                break;

            case R.id.tv_menu_adv_enabled:
                ((AdvContract.AdvPresenter) getPresenter()).selectEnableFilter();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter's filter, not the field, because the field holds only the starting
        // value.
        outState.putSerializable("extra_key_current_tab",
                ((AdvContract.AdvPresenter) getPresenter()).getFilter());
    }

    /**
     * MAIN thread mode delivers the event on the UI thread. Hidden list fragments receive it too,
     * so every filter's list stays current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvCreatedEvent(PostedOrderHolder holder) {
        for (Fragment fragment : findTabFragments()) {
            if (fragment instanceof AdvEventListener) {
                ((AdvEventListener) fragment).onAdvCreated(holder.getOrder());
            }
        }
    }

    /**
     * Forwards state updates in the same way as created-ad events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvStateUpdateEvent(TradeHolder holder) {
        for (Fragment fragment : findTabFragments()) {
            if (fragment instanceof AdvEventListener) {
                ((AdvEventListener) fragment).onAdvStateUpdated(holder.getOrder());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the registration made in initViews, so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
