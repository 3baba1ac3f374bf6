/*
 * Shows the user list in a pull-to-refresh RecyclerView and acts as the view half of
 * MeBelieveContract. initView wires the refresh header, load-more footer, adapter and divider,
 * then asks the presenter for the first page. Pulls, reaching the footer, row taps and row actions
 * are each forwarded to the presenter. The presenter calls back to replace the adapter contents,
 * remove a row, toggle load-more, end the indicators or open a detail screen; the fragment keeps
 * no list state of its own beyond the adapter.
 */
package com.bravelia.mtm.module.userinfo.mybelieve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.holder.SecondaryStatusCodeHolder;
import com.bravelia.mtm.module.userinfo.UserInfo;
import com.bravelia.mtm.module.userinfo.UserInfoAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

/**
 * The me believe fragment class
 *
 */

public class MeBelieveFragment extends BasePresenterFragment implements UserInfoAdapter.OnItemActionListener, MeBelieveContract.MeBelieveView {

    private SmartRefreshLayout refreshLayout;
    private EasyRecyclerView recyclerView;

    private UserInfoAdapter adapter;

    /**
     * Delegates to buildPresenter, so a subclass overriding that method changes which presenter
     * the base fragment uses.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    public static Fragment newInstance() {
        return new MeBelieveFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.other_person_ads_content_layout;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.mtm_button_account_trusted), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);

        // Load-more starts off; the presenter turns it on only after a page arrives with users and
        // a non-empty cursor.
        refreshLayout.setEnableLoadmore(false);

        MaterialHeader materialHeader = new MaterialHeader(getActivity());
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(materialHeader);
        // A pull calls the presenter's onRefresh, which reloads the first page and replaces the
        // list.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((MeBelieveContract.MeBelievePresenter) getPresenter()).onRefresh();
            }
        });

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setBackgroundResource(R.color.white);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setPrimaryColorsId(new int[]{R.color.app_global_color});
        // Reaching the footer calls onLoadMore, which requests the page after the stored cursor
        // and appends it.
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                ((MeBelieveContract.MeBelievePresenter) getPresenter()).onLoadMore();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserInfoAdapter(getActivity());
        // A row tap passes the adapter's item at that position to the presenter, which looks up
        // the record the row was built from.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((MeBelieveContract.MeBelievePresenter) getPresenter()).onItemClicked((UserInfo) adapter.getItem(position));
            }
        });
        // Row actions go to onItemAction below, which turns them into a delete request.
        adapter.setOnItemActionListener(this);
        DividerItemDecoration divider = new DividerItemDecoration(
                getResources().getDrawable(R.drawable.divider_white_gray), 1);
        divider.setDrawLast(true);
        divider.setInsets(getResources().getDimensionPixelOffset(R.dimen.margin65), 0);
        recyclerView.addItemDecoration(divider);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Everything is wired before the loadInitial call that follows, since its result goes
        // straight into the adapter.
        recyclerView.setAdapter(adapter);

        ((MeBelieveContract.MeBelievePresenter) getPresenter()).loadInitial();
    }

    protected MeBelieveContract.MeBelievePresenter buildPresenter() {
        return new MeBelievePresenterImpl(this);
    }

    @Override
    public void showUsers(List<UserInfo> list) {
        // Replaces the whole adapter contents each time; the presenter always passes its full
        // accumulated list, so a load-more page appears by re-adding every row, not by appending.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void finishRefreshing() {
        // Ends both header and footer animations because the same call closes refresh and
        // load-more requests; the null check covers a call before initView assigned the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadmore(enabled);
    }

    @Override
    public void openUserDetail(Category paymentInfo, String currencyCode) {
        // The record and currency code come from the presenter; this method only hands them to
        // MtmNavigator.
        MtmNavigator.openDetail(getActivity(), paymentInfo, currencyCode);
    }

    /**
     * Called by the adapter's row action; the item and its position go to the presenter, which
     * deletes on the server and then asks for removeItem at the same position.
     */
    @Override
    public void onItemAction(int position) {
        ((MeBelieveContract.MeBelievePresenter) getPresenter()).onItemDeleted((UserInfo) adapter.getItem(position), position);
    }

    @Override
    public void removeItem(int position) {
        // Removes only the row; the presenter has already dropped the user from its own list,
        // which keeps both in step.
        adapter.remove(position);
    }

    @Override
    public void updateTrustedCount(int count) {
        // Publishes the new count on the default EventBus as a plain, non-sticky
        // SecondaryStatusCodeHolder, so only subscribers registered at that moment receive it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new SecondaryStatusCodeHolder(count));
    }

}
