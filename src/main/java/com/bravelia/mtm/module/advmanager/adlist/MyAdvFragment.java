/*
 * Shows one filtered list of the user's ads and acts as the view half of the ad list contract.
 * Pull-to-refresh, load-more and row button clicks are forwarded to MyAdvPresenter. The presenter
 * answers through the AdvView methods. When an ad changes, the presenter's notifyAdvChanged is
 * posted on EventBus. Every registered MyAdvFragment, this one included, receives it and asks its
 * own presenter to update the matching row, which keeps tabs with different filters in step.
 */
package com.bravelia.mtm.module.advmanager.adlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.LazyLoadFragment;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.advmanager.myadv.AdvEventListener;
import com.bravelia.mtm.module.advmanager.myadv.AdvFilter;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAdvFragment extends LazyLoadFragment implements AdvEventListener, AdvContract.AdvView {

    private EasyRecyclerView recyclerView;
    private MyAdvAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ViewGroup contentLayout;

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    /**
     * The filter is stored under "extra_key_data" and read back in initViews. A fragment built
     * without this factory ends up with a null filter and never loads.
     */
    public static Fragment newInstance(AdvFilter filter) {
        MyAdvFragment fragment = new MyAdvFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("extra_key_data", filter);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_adv_tab_my_adv_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        contentLayout = (ViewGroup) findView(R.id.ll_adv_item_content);

        // Load-more starts disabled. Only setLoadMoreEnabled, called by the presenter after each
        // result or error, turns it on, and only when the list is not empty.
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        // 设置是否启用上拉加载功能
        refreshLayout.setEnableLoadmore(false);
        // 设置指定的Header
        com.scwang.smartrefresh.header.MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        //设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((AdvContract.AdvPresenter) getPresenter()).refreshData();
            }
        });
        // 设置指定的Footer
        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setBackgroundResource(R.color.white);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setPrimaryColorsId(new int[]{R.color.app_global_color});
        // 设置上拉加载监听器
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                ((AdvContract.AdvPresenter) getPresenter()).loadMoreData();
            }
        });

        recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyAdvAdapter(getActivity());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getResources().getDrawable(R.drawable.divider_gray_eight_dp), 1);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Row clicks go straight to the presenter, which maps the slot to a concrete action from
        // the record's version.
        adapter.setListener(new MyAdvAdapter.OnAdvActionListener() {
            @Override
            public void onFirstAction(AdvItem item) {
                ((AdvContract.AdvPresenter) getPresenter()).onFirstAction(item);
            }

            @Override
            public void onSecondAction(AdvItem item) {
                ((AdvContract.AdvPresenter) getPresenter()).onSecondAction(item);
            }

            @Override
            public void onThirdAction(AdvItem item) {
                ((AdvContract.AdvPresenter) getPresenter()).onThirdAction(item);
            }
        });

        // Registered here and unregistered in onDestroy, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        ((AdvContract.AdvPresenter) getPresenter()).setFilter(
                arguments != null ? (AdvFilter) arguments.getSerializable("extra_key_data") : null);
    }

    @Override
    protected AdvContract.AdvPresenter createPresenter() {
        return new MyAdvPresenter(this);
    }

    /**
     * Left empty; loading happens in onVisible instead.
     */
    @Override
    protected void lazyLoad() {
        // not support lazyLoad
    }

    /**
     * Reloads the whole list each time the fragment becomes visible, not only the first time.
     */
    @Override
    protected void onVisible() {
        ((AdvContract.AdvPresenter) getPresenter()).loadData();
    }

    /**
     * Replaces all rows; the presenter always passes its full accumulated list, including after
     * load-more.
     */
    @Override
    public void showAdvList(List<AdvItem> items) {
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void setGrayBackground(boolean isGray) {
        if (isGray) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.grayBackground));
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnabled) {
        refreshLayout.setEnableLoadmore(isEnabled);
    }

    /**
     * Both are finished because the same callback ends either a pull-down refresh or a load-more.
     */
    @Override
    public void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void updateItemAt(AdvItem item, int position) {
        adapter.updateItem(item, position);
    }

    @Override
    public void removeItemAt(int position) {
        adapter.remove(position);
    }

    /**
     * Update and activate open the same screen and differ only in the LifecycleState passed.
     */
    @Override
    public void openAdvUpdate(Record data, LifecycleState state) {
        MtmNavigator.openAdvertisement(getActivity(), data, state, MtmEntry.MTM_ADV_MANAGER);
    }

    @Override
    public void openAdvActivate(Record data, LifecycleState state) {
        MtmNavigator.openAdvertisement(getActivity(), data, state, MtmEntry.MTM_ADV_MANAGER);
    }

    /**
     * Posted to all registered subscribers, so every open list instance receives the change, not
     * only this one.
     */
    @Override
    public void notifyAdvChanged(Record data) {
        EventBus.getDefault().post(new AdvDataEvent(data));
    }

    /**
     * Handled on the main thread because it ends in adapter updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvDataChangedEvent(AdvDataEvent event) {
        ((AdvContract.AdvPresenter) getPresenter()).updateAdvItem(event.getData());
    }

    @Override
    public void onAdvCreated(Record data) {
        ((AdvContract.AdvPresenter) getPresenter()).onAdvChanged(data);
    }

    /**
     * replaceItem edits the row in place. Under the ENABLE filter a matching record also triggers
     * a full reload.
     */
    @Override
    public void onAdvStateUpdated(Record data) {
        ((AdvContract.AdvPresenter) getPresenter()).updateAdvState(data);
    }

    /**
     * Unregistering pairs with the register call in initViews. Without it, EventBus keeps a
     * reference to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
