/*
 * Shows one ad's orders in a pull-to-refresh list with load-more paging, and relays user actions
 * and bus events to the presenter. initViews wires the header, footer and adapter, registers on
 * EventBus and then requests the first page for the ad id that newInstance stored. A row click
 * goes to the presenter, which calls back onOrderChanged to open the order. A later QuoteHolder
 * event may come back through onItemClicked to redraw that row.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.advmanager.tradeend.list.OrderItem;
import com.bravelia.mtm.module.advmanager.tradeend.list.TradeListAdapter;
import com.bravelia.mtm.module.core.holder.QuoteHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherAdsFragment extends BasePresenterFragment implements OtherAdsContract.OtherAdsView {
    /**
     * Argument key under which newInstance stores the ad id that initViews passes to loadData.
     */
    private static final String EXTRA_KEY_DATA = "extra_key_data";
    private SmartRefreshLayout refreshLayout;
    private EasyRecyclerView recyclerView;
    private TradeListAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        // Delegates to buildPresenter, which is protected, so a subclass can supply another
        // presenter.
        return buildPresenter();
    }

    public static Fragment newInstance(String data) {
        OtherAdsFragment fragment = new OtherAdsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.other_person_ads_content_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);

        // Load-more stays off until the presenter's first result enables it through
        // setRefreshEnabled.
        refreshLayout.setEnableLoadmore(false);
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            // Pull-to-refresh asks the presenter for the first page again, which replaces the
            // whole list.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((OtherAdsContract.OtherAdsPresenter) getPresenter()).reload();
            }
        });
        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setBackgroundResource(R.color.white);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout .setPrimaryColorsId(new int[]{R.color.app_global_color});
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            // Asks for the next page after the presenter's stored cursor; the results are appended
            // to the list.
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                ((OtherAdsContract.OtherAdsPresenter) getPresenter()).loadMore();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TradeListAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            // Hands the row's item and position to the presenter, which keeps them as the
            // selection.
            @Override
            public void onItemClick(int position) {
                ((OtherAdsContract.OtherAdsPresenter) getPresenter()).onItemClicked(adapter.getItem(position), position);
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_gray_eight_dp),
                1));
        recyclerView.setAdapter(adapter);

        // Registered before the first load so that QuoteHolder events arrive while the list is
        // shown; the unregister in onDestroy undoes it.
        EventBus.getDefault().register(this);

        ((OtherAdsContract.OtherAdsPresenter) getPresenter()).loadData(arguments.getString(EXTRA_KEY_DATA));
    }

    protected OtherAdsContract.OtherAdsPresenter buildPresenter() {
        return new OtherAdsPresenterImpl(this);
    }

    @Override
    public void reload() {
        // Stops both the refresh and the load-more indicators; the null check covers a call that
        // comes before initViews has found the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Toggles only load-more; pull-to-refresh stays enabled either way.
        refreshLayout.setEnableLoadmore(enabled);
    }

    @Override
    public void onOrderChanged(Document order) {
        MtmNavigator.openOrderDetail(getActivity(), order);
    }

    @Override
    public void onItemClicked(OrderItem item, int position) {
        adapter.updateItem(item, position);
    }

    @Override
    public void showItems(List<OrderItem> items) {
        // The presenter sends its whole accumulated list each time, so clearing first avoids
        // duplicate rows.
        adapter.clear();
        adapter.addAll(items);
    }

    /**
     * Delivered on the main thread for every QuoteHolder posted to the default bus; its quote goes
     * to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvOrderUpdatedEvent(QuoteHolder orderHolder) {
        ((OtherAdsContract.OtherAdsPresenter) getPresenter()).onOrderChanged(orderHolder.getQuote());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
