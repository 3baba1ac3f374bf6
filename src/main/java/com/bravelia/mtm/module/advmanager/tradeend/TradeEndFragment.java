/*
 * Hosts the three finished-trade tabs (all, successful, failed) and swaps one child
 * TradeListFragment per tab inside a single container. Tab clicks go to TradeEndPresenter, which
 * records the filter and calls back to check the tab and show its list. The same path runs through
 * applyTab from onVisible. The filter survives recreation through the saved-instance bundle and is
 * handed to the presenter in initView.
 */
package com.bravelia.mtm.module.advmanager.tradeend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.LazyLoadFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mtm.module.advmanager.tradeend.list.TradeListFragment;

import java.util.Arrays;
import java.util.List;

public class TradeEndFragment extends LazyLoadFragment implements TradeEndContract.View2 {

    /**
     * Filled by initTabViews in a fixed order: index 0 all, 1 completed, 2 canceled.
     */
    private CheckedTextView[] tabViews;
    private TradeFilter selectedTab;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static Fragment newInstance() {
        Fragment fragment = new TradeEndFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_adv_tab_transaction_end_main_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTabViews();
        // A restored bundle gives back the tab saved in onSaveInstanceState, and a fresh start
        // defaults to ALL. The presenter only stores the filter here; nothing is shown until
        // applyTab runs.
        if (savedInstanceState != null)
            selectedTab = (TradeFilter) savedInstanceState.getSerializable("extra_key_current_tab");
        else
            selectedTab = TradeFilter.ALL;
        ((TradeEndContract.Presenter) getPresenter()).setFilter(selectedTab);
    }

    private void initTabViews() {
        View header = findView(R.id.header_view);
        // The select*Tab methods loop over this array, so a new tab needs an entry here and a case
        // in onClick.
        tabViews = new CheckedTextView[3];
        tabViews[0] = (CheckedTextView) header.findViewById(R.id.tv_menu_order_all);
        tabViews[0].setOnClickListener(this);
        tabViews[1] = (CheckedTextView) header.findViewById(R.id.tv_menu_order_completed);
        tabViews[1].setOnClickListener(this);
        tabViews[2] = (CheckedTextView) header.findViewById(R.id.tv_menu_order_canceled);
        tabViews[2].setOnClickListener(this);
    }

    protected TradeEndContract.Presenter newPresenter() {
        return new TradeEndPresenter(this);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * applyTab checks the stored tab and shows its list; initView alone shows no child list.
     */
    @Override
    protected void onVisible() {
        ((TradeEndContract.Presenter) getPresenter()).applyTab();
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    /**
     * Checks only the tab whose id matches and unchecks the other two; the next two methods do the
     * same for their ids.
     */
    @Override
    public void selectAllTab() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setChecked(R.id.tv_menu_order_all == tabViews[i].getId());
        }
    }

    @Override
    public void selectSuccessTab() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setChecked(R.id.tv_menu_order_completed == tabViews[i].getId());
        }
    }

    @Override
    public void selectFailTab() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setChecked(R.id.tv_menu_order_canceled == tabViews[i].getId());
        }
    }

    /**
     * Example: showSuccessTrades hides trade_all and trade_fail, then adds a TRADE_SUCCESS list
     * under trade_success, or shows the existing one, so each tab keeps its own list instance.
     */
    private void showTabFragment(List<String> hidden, String tag, TradeFilter filter) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String h : hidden) {
            Fragment fragment = fragmentManager.findFragmentByTag(h);
            if (fragment != null) {
                // Clearing the menu visibility and the user-visible hint tells the child it is off
                // screen; tags not yet added give null and are skipped.
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
                transaction.hide(fragment);
            }
        }

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // The first visit adds a new child under this tag, and later visits reuse it with its
        // loaded rows.
        if (fragment == null) {
            transaction.add(R.id.fl_trade_end_layout, TradeListFragment.newInstance(filter), tag);
        } else {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            transaction.show(fragment);
        }

        // Commits at once so findFragmentByTag finds the new child on the next switch; a switch
        // after state is saved does not throw.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void showAllTrades() {
        showTabFragment(Arrays.asList("trade_success", "trade_fail"), "trade_all", TradeFilter.ALL);
    }

    @Override
    public void showSuccessTrades() {
        showTabFragment(Arrays.asList("trade_all", "trade_fail"), "trade_success", TradeFilter.TRADE_SUCCESS);
    }

    @Override
    public void showFailTrades() {
        showTabFragment(Arrays.asList("trade_all", "trade_success"), "trade_fail", TradeFilter.TRADE_FAIL);
    }

    @Override
    public void onClick(View v) {
        // Each tab id goes to its presenter action, and other ids are ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_menu_order_all:
                ((TradeEndContract.Presenter) getPresenter()).selectAll();
                break;
            case R.id.tv_menu_order_completed:
                ((TradeEndContract.Presenter) getPresenter()).selectSuccess();
                break;
            case R.id.tv_menu_order_canceled:
                ((TradeEndContract.Presenter) getPresenter()).selectFail();
                break;
            default:

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter's filter, not selectedTab, so a tab picked by a click is what
        // initView restores.
        outState.putSerializable("extra_key_current_tab", ((TradeEndContract.Presenter) getPresenter()).getTab());
    }
}
