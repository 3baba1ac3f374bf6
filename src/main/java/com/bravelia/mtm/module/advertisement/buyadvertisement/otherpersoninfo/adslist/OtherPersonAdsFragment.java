/*
 * Shows one seller's ads as a pull-to-refresh list and forwards every user action to its
 * presenter. newInstance stores a single string argument, which initViews hands to the presenter's
 * loadAds after the refresh layout, footer and adapter are set up. Pull-down calls refresh,
 * pull-up calls loadMore, and a row tap calls onAdClicked with the tapped item. The presenter
 * calls back to replace the rows, stop spinners, toggle load-more, open a trade or the terms page,
 * or show and hide a popup.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

public class OtherPersonAdsFragment extends BasePresenterFragment implements OtherPersonAdsContract.ContractView {
    private SmartRefreshLayout refreshLayout;
    private EasyRecyclerView recyclerView;

    private OtherPersonAdsAdapter adsAdapter;

    private PopupDialog popup;

    public static Fragment newInstance(String userName) {
        OtherPersonAdsFragment fragment = new OtherPersonAdsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_key_data", userName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.other_person_ads_content_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // SmartRefreshLayout配置
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);
        // Load-more stays off until the presenter enables it through setRefreshEnabled after a
        // non-empty result.
        refreshLayout.setEnableLoadmore(false);
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        // Pull-down only triggers the presenter; the spinner keeps running until the presenter
        // calls finishRefresh.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((OtherPersonAdsContract.ContractPresenter) getPresenter()).refresh();
            }
        });
        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setBackgroundResource(R.color.white);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setPrimaryColorsId(new int[]{R.color.app_global_color});
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                ((OtherPersonAdsContract.ContractPresenter) getPresenter()).loadMore();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adsAdapter = new OtherPersonAdsAdapter(getActivity());
        // The adapter position is turned back into the AdsItem, which the presenter maps to its
        // source record.
        adsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((OtherPersonAdsContract.ContractPresenter) getPresenter()).onAdClicked(adsAdapter.getItem(position));
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_gray_eight_dp), 1));
        // The adapter is attached before the load request below is sent, so the first result has a
        // list to fill.
        recyclerView.setAdapter(adsAdapter);

        // 请求数据
        ((OtherPersonAdsContract.ContractPresenter) getPresenter()).loadAds(arguments.getString("extra_key_data"));
    }

    /**
     * Subclasses may override this to supply another presenter; every getPresenter cast in this
     * class needs the result to implement ContractPresenter.
     */
    protected OtherPersonAdsContract.ContractPresenter newPresenter() {
        return new OtherPersonAdsPresenter(this);
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showAds(List<AdsItem> items) {
        // Replaces every row rather than appending, because the presenter always passes its full
        // accumulated list.
        adsAdapter.clear();
        adsAdapter.addAll(items);
    }

    @Override
    public void finishRefresh() {
        // Ends both the refresh and load-more animations, since the presenter uses this one call
        // after any request; the null check covers calls made before initViews.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Only load-more is toggled; pull-down refresh stays available.
        refreshLayout.setEnableLoadmore(enabled);
    }

    @Override
    public void openTrade(Record order) {
        MtmNavigator.openTrade(getActivity(), order);
    }

    @Override
    public void showPopup(String html) {
        // The dialog, its message and its buttons are built on the first call only; later calls
        // show the existing dialog without changing its message.
        if (popup == null) {
            popup = new PopupDialog(getActivity(), 4);
            popup.message = html;
            popup.leftText = getResources().getString(R.string.popup_button_close);
            popup.rightText = getResources().getString(R.string.mtm_button_popup_view_terms);
            popup.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((OtherPersonAdsContract.ContractPresenter) getPresenter()).onPopupCancel();
                }

                @Override
                public void onRightClick() {
                    ((OtherPersonAdsContract.ContractPresenter) getPresenter()).onPopupConfirm();
                }
            });
        }
        // Skips show() when the dialog is already visible, so repeated calls show it only once.
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    @Override
    public void dismissPopup() {
        // Does nothing when the popup was never created or is already hidden, so the presenter can
        // call it from destroy.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void openTerms() {
        MtmNavigator.openTerms(getActivity());
    }
}
