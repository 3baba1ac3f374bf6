/*
 * Shows one filtered list of finished trades with pull-to-refresh and paging, and leaves every
 * decision to TradeListPresenter. initView builds the refresh layout, recycler and adapter, wires
 * their callbacks to presenter calls, registers on the default EventBus and passes on the filter.
 * The list loads when onVisible calls start. The presenter answers through the View2 methods
 * below. QuoteHolder events from the bus feed order updates back to it until onDestroy
 * unregisters.
 */
package com.bravelia.mtm.module.advmanager.tradeend.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.LazyLoadFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.advmanager.AdvManagerNavigator;
import com.bravelia.mtm.module.advmanager.tradeend.TradeFilter;
import com.bravelia.mtm.module.core.holder.QuoteHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeListFragment extends LazyLoadFragment implements TradeListContract.View2 {

    /**
     * Its background turns gray when the list is empty and white otherwise.
     */
    private ViewGroup backgroundView;

    private SmartRefreshLayout refreshLayout;

    private EasyRecyclerView recyclerView;

    private TradeListAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static Fragment newInstance(TradeFilter filter) {
        Fragment fragment = new TradeListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_key_data", filter);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_adv_tab_transaction_end_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backgroundView = (ViewGroup) findView(R.id.ll_trade_item_content);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        // Load-more stays off until the presenter enables it after a result that holds at least
        // one row.
        refreshLayout.setEnableLoadmore(false);
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        // Pulling down refetches the first page and replaces all rows.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout h) {
                ((TradeListContract.Presenter) getPresenter()).refresh();
            }
        });

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setBackgroundResource(R.color.white);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setPrimaryColorsId(new int[]{R.color.app_global_color});
        // Reaching the footer asks for the next page with the page key the presenter stored.
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                ((TradeListContract.Presenter) getPresenter()).loadMore();
            }
        });

        recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TradeListAdapter(getActivity());
        DividerItemDecoration decor = new DividerItemDecoration(this.getResources().getDrawable(R.drawable.divider_gray_eight_dp), 1);
        recyclerView.addItemDecoration(decor);
        recyclerView.setAdapter(adapter);
        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // A tap on a row goes to onItemBound, and the presenter then calls onOrderUpdated below,
        // which opens the order detail. A tap on the comment button goes through the adapter's own
        // listener to onItemClick.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((TradeListContract.Presenter) getPresenter()).onItemBound(adapter.getItem(position), position);
            }
        });

        adapter.setItemClickListener(new TradeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OrderItem item) {
                ((TradeListContract.Presenter) getPresenter()).onItemClick(item);
            }
        });
        // Balanced by unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice. The filter stored by newInstance is then passed on, or null when there are no
        // arguments.
        EventBus.getDefault().register(this);
        ((TradeListContract.Presenter) getPresenter()).setFilter(arguments != null ? (TradeFilter)
                arguments.getSerializable("extra_key_data") : null);
    }

    protected TradeListContract.Presenter newPresenter() {
        return new TradeListPresenter(this);
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * start resets the view and fetches the first page, but only once a filter is set.
     */
    @Override
    protected void onVisible() {
        ((TradeListContract.Presenter) getPresenter()).start();
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    @Override
    public void onItemBound(OrderItem item, int position) {
        adapter.updateItem(item, position);
    }

    @Override
    public void removeItem(int position) {
        adapter.remove(position);
    }

    @Override
    public void showItems(List<OrderItem> items) {
        // Replaces all content, because the presenter sends its full list after both refresh and
        // load-more; appending here would duplicate rows.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void setEmptyBackground(boolean empty) {
        if (empty) {
            backgroundView.setBackgroundColor(getResources().getColor(R.color.grayBackground));
        } else {
            backgroundView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadmore(enabled);
    }

    @Override
    public void destroy() {
        // Called after every result and every error so neither spinner keeps running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onOrderUpdated(Document order) {
        // Opens the order detail screen for the order the presenter looked up for a tapped row.
        MtmNavigator.openOrderDetail(getActivity(), order);
    }

    @Override
    public void openOrderInHost(Document order) {
        // Does nothing when the host activity is not an AdvManagerNavigator.
        if (getActivity() instanceof AdvManagerNavigator) {
            ((AdvManagerNavigator) getActivity()).openAdvDetail(order);
        }
    }

    /**
     * Delivered on the main thread, so the presenter can update the adapter directly; a null quote
     * is ignored there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvOrderUpdatedEvent(QuoteHolder holder) {
        ((TradeListContract.Presenter) getPresenter()).onOrderUpdated(holder.getQuote());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
