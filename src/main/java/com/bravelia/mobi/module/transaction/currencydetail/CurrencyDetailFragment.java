/*
 * Shows one currency's balance, transaction list and a horizontal row of buttons, and hands every
 * user action to a presenter that answers through the view methods below. newInstance stores the
 * currency code, and initView passes it to the presenter and registers for EventBus events.
 * Pull-to-refresh calls loadCurrencies() and load-more calls refresh(); showProgress ends both
 * animations. Sticky Cursor2 or Badge events and an OK result for request 1005 each reload the
 * screen through setLoading(true) followed by onViewReady(). onDestroy unregisters from EventBus.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.model.Badge;
import com.bravelia.mobi.module.core.model.Cursor2;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.module.core.webview.LoadMode;
import com.bravelia.mobi.module.transaction.receive.ReceiveUiType;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.decoration.DividerItemDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrencyDetailFragment extends BasePresenterFragment 
        implements CurrencyDetailContract.CurrencyDetailView, OffsetAutoHorizontalView.OnItemClickListener {

    /**
     * Shown in the bar while the app bar is mostly expanded; it is swapped with barBalanceText as
     * the app bar collapses.
     */
    private TextView barLeftText;
    private TextView barBalanceText;
    private TextView balanceText;
    private TextView mainNameText;
    private TextView fecText;
    private AppBarLayout appBarLayout;
    /**
     * Shown in place of transactionList whenever the list has no items, including before the first
     * showGroups call.
     */
    private ViewGroup emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView transactionList;
    /**
     * Created once, on the first showGroups call, by initAdapter.
     */
    private TransactionListAdapter adapter;
    /**
     * Taps on its buttons come back through onItemClick and go to the presenter's removeItem.
     */
    private OffsetAutoHorizontalView buttonView;

    /**
     * Delegates to the protected newPresenter so a subclass can supply a different presenter.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * initView reads the code back under the same key; a missing or null code becomes an empty
     * string there.
     */
    public static Fragment newInstance(String currencyCode){
        Fragment fragment=new CurrencyDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putString("extra_key_currency_code", currencyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_currency_detail_layout;
    }

    @Override
    protected void initView(Bundle bundle) {
        buttonView=(OffsetAutoHorizontalView) findView(R.id.sc_button);
        buttonView.setButtonClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);
        barLeftText=(TextView) findView(R.id.tv_bar_left_text);
        barBalanceText=(TextView) findView(R.id.tv_bar_balance_text);
        balanceText=(TextView) findView(R.id.tv_balance);
        mainNameText=(TextView) findView(R.id.tv_main_name);
        fecText=(TextView) findView(R.id.tv_fec_text);
        // 初始化刷新状态
        refreshLayout=(SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        // Load-more stays off until showGroups receives a non-empty list.
        refreshLayout.setEnableLoadmore(false);
        MaterialHeader header=new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        // The pull gesture reloads through the presenter; showProgress is what stops the spinner.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).loadCurrencies();
            }
        });

        BallPulseFooter footer=new BallPulseFooter(getActivity());
        footer.setBackgroundResource(R.color.white);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        // Load-more asks the presenter's refresh(), not loadCurrencies().
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).refresh();
            }
        });


        appBarLayout=(AppBarLayout) findView(R.id.app_bar_layout);
        // Tolerance in pixels, so the bar shows the balance slightly before the app bar is fully
        // collapsed.
        final int touchOffset=getResources().getDimensionPixelOffset(R.dimen.user_touch_offset);
        // 仅在完全展开时允许下拉刷新；接近折叠时在标题栏显示余额
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                final int totalHeight = appBarLayout.getTotalScrollRange();
                final int absOffset = Math.abs(verticalOffset);
                // Refresh is allowed only at offset 0, so a pull never competes with an app bar
                // that is still expanding.
                if(absOffset == 0){
                    refreshLayout.setEnableRefresh(true);
                }else{
                    refreshLayout.setEnableRefresh(false);
                }
                // Example: a scroll range of 300 and touchOffset of 24 switch the bar to the
                // balance once the absolute offset reaches 276.
                if(absOffset >= ( totalHeight - touchOffset ) ){
                    barLeftText.setVisibility(View.GONE);
                    barBalanceText.setVisibility(View.VISIBLE);
                }else{
                    barLeftText.setVisibility(View.VISIBLE);
                    barBalanceText.setVisibility(View.GONE);
                }
            }
        });
        emptyView=(ViewGroup) findView(R.id.nsv_empty_view);
        transactionList=(RecyclerView) findView(R.id.rv_transaction_list);
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //默认 显示Empty
        transactionList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The presenter gets the code before registration, so a sticky event delivered on register
        // finds it already set; both handlers post their work, so the reload runs after initView
        // returns.
        if(arguments != null){
            ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).onCurrencyClick(arguments.getString("extra_key_currency_code", ""));
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first, then the back button closes the host.
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finishHost();
                break;
            default:
                break;
        }
    }

    protected CurrencyDetailContract.CurrencyDetailPresenter newPresenter() {
        return new CurrencyDetailPresenter(this);
    }

    /**
     * Writes the given text into the fec label rather than showing a transient message.
     */
    @Override
    public void showToast(String fec) {
        fecText.setText(fec);
    }

    /**
     * Without the app bar, its offset listener no longer gates refresh, so this switches to a
     * plain title, hides the bar balance and lets the list's scroll position decide.
     */
    @Override
    public void showEmpty() {
        barLeftText.setText(getString(R.string.me_transactions_view_text_title));
        findView(R.id.fl_bar_balance_layout).setVisibility(View.GONE);
        appBarLayout.setVisibility(View.GONE);
        transactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false only at the very top of the list, which is the
                // only place refresh is enabled.
                if(!recyclerView.canScrollVertically(-1)){
                    refreshLayout.setEnableRefresh(true);
                }else{
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
    }

    @Override
    public void showError(String error) {
        // The error text passes through LocalizationManager before it replaces the bar title.
        barLeftText.setText(LocalizationManager.getInstance().translate((CharSequence) error));
    }

    @Override
    public void hideLoading2() {
        // Only starts RefreshCacheService with the rates refresh action; nothing on screen changes
        // here.
        Intent intent=new Intent(getActivity(), RefreshCacheService.class);
        intent.setAction("com.bravelia.mobi.action.refresh.rates");
        getActivity().startService(intent);
    }

    @Override
    public void showPair(String balance, String mainNameText) {
        // Fills the expanded balance views and the collapsed bar together, e.g. "1.5" and "ABC"
        // give "1.5 ABC" in the bar.
        balanceText.setText(balance);
        this.mainNameText.setText(mainNameText);
        barBalanceText.setText(balance + " " + mainNameText);
    }

    private void initAdapter(){
        // The null check ensures the listener, the adapter binding and the divider decoration are
        // each added only once across repeated showGroups calls.
        if(adapter == null){
            adapter = new TransactionListAdapter(getActivity());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // hasData() only picks which analytics label is sent; the selection goes to
                    // the presenter either way.
                    if(((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).hasData()){
                        AnalyticsTracker.getInstance().trackSelect("Me - All TXs",
                                getString(R.string.google_analytic_button_press), "C712");
                    }else{
                        AnalyticsTracker.getInstance().trackSelect("Wallet Details",
                                getString(R.string.google_analytic_button_press), "C212");
                    }
                    ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).onItemSelected(position);
                }
            });
            transactionList.setAdapter(adapter);
            // Sticky headers are built from the same adapter, so they follow the date groups
            // passed to setData.
            final DividerItemDecoration decoration = new DividerItemDecoration(new StickyHeaderAdapter(getActivity(), adapter));
            transactionList.addItemDecoration(decoration);
        }
    }

    @Override
    public void showGroups(List<TransactionItem> mTransactions, LinkedHashMap<String, Integer> mapDateIndex) {
        initAdapter();
        // Data is set before the visibility switch, so the adapter also holds an empty list when
        // the empty view is shown.
        adapter.setData(mTransactions, mapDateIndex);
        // Load-more is allowed only when there are rows to extend.
        if(CollectionUtils.isEmpty(mTransactions)){
            transactionList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadmore(false);
        }else{
            transactionList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadmore(true);
        }
    }

    @Override
    public void showProgress() {
        // Ends both spinners, whichever gesture started the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showTags(ArrayList<String> tags) {
        ActivityNavigator.openDynamicWalletEditor(getActivity(), tags);
    }

    @Override
    public void showDialog(String currencyCode,String nameCode) {
        ActivityNavigator.openConvert(getActivity(), currencyCode, nameCode);
    }

    @Override
    public void finishView() {
        // Posted as sticky so a subscriber that registers later still receives the enabled filter
        // state.
        FilterState filterState=new FilterState();
        filterState.setEnabled(true);
        EventBus.getDefault().postSticky(filterState);
    }

    @Override
    public void showMessage(String currencyCode) {
        ActivityNavigator.openCryptoSend(getActivity(), currencyCode, false);
    }

    @Override
    public void showTitle(String currencyCode) {
        ActivityNavigator.openFiatSend(getActivity(), currencyCode, false);
    }

    @Override
    public void setAddress(String address) {
        ActivityNavigator.openReceive(getActivity(), ReceiveUiType.CURRENCY_DETAIL, address);
    }

    @Override
    public void showConfirm(String address, String title) {
        ActivityNavigator.openTransactionDetails(getActivity(), title, address);
    }

    @Override
    public void showCurrencies(List<CurrencyItem> currencies) {
        // Supplies the buttons whose positions later come back through onItemClick.
        buttonView.setItems(currencies);
    }

    @Override
    public void openWebView(String action, LoadMode mode) {
        ActivityNavigator.openWebView(getActivity(), action, mode);
    }

    @Override
    public void showWarning(String actionName) {
        ActivityNavigator.openVisaCard(getActivity(), actionName);
    }

    @Override
    public void showHint(String show) {
        // Sends only an analytics event, using the given value as its label.
        AnalyticsTracker.getInstance().trackSelect("Wallet Details",
                getString(R.string.google_analytic_button_press), show);
    }

    @Override
    public void showAlert(String buyPrice, String sellPrice) {
        ActivityNavigator.openCryptoChart(getActivity(), buyPrice, sellPrice);
    }

    /**
     * Callback from the horizontal button row, separate from the list's item-click listener set in
     * initAdapter.
     */
    @Override
    public void onItemClick(int position) {
        ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).removeItem(position);
    }

    /**
     * Posting to the root view defers the reload to the UI queue, and the isAdded check skips it
     * if the fragment was detached before it ran.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateTransactionEvent(final Cursor2 receiveCoinEvent) {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                if (CurrencyDetailFragment.this.isAdded()) {
                    ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).setLoading(true);
                    ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).onViewReady();
                }
            }
        });

        if (receiveCoinEvent != null) {
            // Removing the sticky event stops it from being delivered again on a later
            // registration.
            EventBus.getDefault().removeStickyEvent(receiveCoinEvent);
        }
    }

    /**
     * Same reload path as onUpdateTransactionEvent, triggered by a Badge event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onCurrencySendFinishedEvent(final Badge receiveCoinEvent) {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                if (CurrencyDetailFragment.this.isAdded()) {
                    ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).setLoading(true);
                    ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).onViewReady();
                }
            }
        });

        if (receiveCoinEvent != null) {
            EventBus.getDefault().removeStickyEvent(receiveCoinEvent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1005 reloads; every other result is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 1005){
            //刷新界面
            ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).setLoading(true);
            ((CurrencyDetailContract.CurrencyDetailPresenter) getPresenter()).onViewReady();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and always unregisters, whichever branch initView took.
        EventBus.getDefault().unregister(this);
    }
}
