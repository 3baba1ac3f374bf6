/*
 * Renders one currency's page: a balance line with a show/hide icon, income figures, a transaction
 * list filtered through a popup menu, and transfer-in/out buttons. Every click, pull-to-refresh,
 * load-more and list tap is forwarded to the CurrencyContract.CurrencyPresenter, which drives the
 * screen back only through the CurrencyView methods implemented here. initViews binds all views
 * before its last step passes the argument currency id to onInitWithData, so the presenter's first
 * calls find every field set. The filter menu dims the window while shown and restores full
 * opacity when dismissed.
 */
package com.bravelia.mbb.module.currency;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravelia.mbb.MbbNavigator;
import com.bravelia.mbb.module.incomeinfo.IncomeType;
import com.bravelia.mbb.util.StringResolver;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.webview.LoadMode;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.widget.WindowUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CurrencyFragment extends BasePresenterFragment implements CurrencyContract.CurrencyView {

    /**
     * The id is stored under "extra_key_data", the same key initViews reads back before handing it
     * to the presenter.
     */
    public static Fragment newInstance(String currencyId) {
        Fragment f = new CurrencyFragment();
        Bundle b = new Bundle();
        b.putString("extra_key_data", currencyId);
        f.setArguments(b);

        return f;
    }

    private SmartRefreshLayout refreshLayout;

    private TextView yesterdayIncomeText;
    private TextView incomeInfoText;
    private TextView totalBalanceText;
    private ImageView balanceVisibilityIcon;
    private TextView totalIncomeTitle;
    private TextView totalIncomeText;
    private TextView singleIncomeTitle;
    private TextView singleIncomeText;
    private TextView sevenIncomeText;

    private TextView selectTransText;
    private AppBarLayout appBarLayout;
    private ViewGroup emptyView;
    private RecyclerView transactionList;

    private TransactionAdapter adapter;
    private PopupWindow transMenu;
    private View transMenuView;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Being protected, this can be overridden to supply another presenter; createPresenter only
     * delegates to it.
     */
    protected CurrencyContract.CurrencyPresenter buildPresenter() {
        return new CurrencyPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbb_fragment_mbb_currency_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The fragment itself is the click listener for these views, and the onClick overridden
        // below dispatches on view id.
        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.tv_bar_right_text).setOnClickListener(this);
        yesterdayIncomeText = (TextView) findView(R.id.tv_income);
        incomeInfoText = (TextView) findView(R.id.tv_income_info);
        incomeInfoText.setOnClickListener(this);
        totalBalanceText = (TextView) findView(R.id.tv_total_balance);
        balanceVisibilityIcon = (ImageView) findView(R.id.iv_visible_or_not);
        balanceVisibilityIcon.setOnClickListener(this);
        findView(R.id.ll_total_income_layout).setOnClickListener(this);
        totalIncomeTitle = (TextView) findView(R.id.tv_total_income_title);
        totalIncomeText = (TextView) findView(R.id.tv_total_income);

        findView(R.id.ll_single_income_layout).setOnClickListener(this);
        singleIncomeTitle = (TextView) findView(R.id.tv_single_income_title);
        singleIncomeText = (TextView) findView(R.id.tv_single_income);

        findView(R.id.ll_seven_income_layout).setOnClickListener(this);
        sevenIncomeText = (TextView) findView(R.id.tv_seven_income);

        selectTransText = (TextView) findView(R.id.tv_select_trans);
        selectTransText.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        // Load-more starts off and stays off until the presenter calls setRefreshEnabled(true).
        refreshLayout.setEnableLoadmore(false);

        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.mbb_app_global_color));


        refreshLayout.setRefreshHeader(header);
        // A pull only notifies the presenter; the header spinner keeps running until finishRefresh
        // is called.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onRefreshRequested();
            }
        });

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setBackgroundResource(R.color.white);
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        // Load-more likewise only notifies the presenter and is ended by the same finishRefresh
        // call, which stops both header and footer.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onLoadMoreRequested();
            }
        });




        appBarLayout = (AppBarLayout) findView(R.id.app_bar_layout);
        // Pull-to-refresh is allowed only while the app bar is fully expanded. Example: offset 0
        // enables it, while offset -120, after the bar has collapsed by 120 pixels, gives 120 and
        // disables it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                int totalScrollRange = Math.abs(offset);
                if (totalScrollRange == 0) {
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });


        emptyView = (ViewGroup) findView(R.id.nsv_empty_view);


        transactionList = (RecyclerView) findView(R.id.rv_income_list);
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TransactionAdapter(getActivity());
        transactionList.setAdapter(adapter);
        // The tapped adapter item is cast to TransactionItem, so the adapter must hold only that
        // type.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onTransactionClicked((TransactionItem) adapter.getItem(position));
            }
        });

        // The popup and its content view are built once here and reused for every show;
        // transMenuView is also what highlightTransOption searches for its check marks and labels.
        transMenu = new PopupWindow(getActivity());
        transMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.mbb_currency_trans_menu_layout, null);
        transMenu.setContentView(transMenuView);
        bindTransMenuClicks(transMenuView);

        //设置PopupWindow的背景
        transMenu.setBackgroundDrawable(new ColorDrawable(0));

        //设置PopupWindow的宽
        transMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的高
        transMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow 外部不可点击
        transMenu.setOutsideTouchable(false);
        //设置PopupWindow 获取焦点
        transMenu.setFocusable(true);

        // 背景透明度恢复
        transMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dimming applied by showTransMenu, however the menu is dismissed.
                WindowUtil.setWindowAlpha(getActivity(), 1f);
            }
        });

        // These two buttons share the fragment's onClick and map to onTransOutClicked and
        // onTransInClicked.
        findView(R.id.tv_trans_out).setOnClickListener(this);
        findView(R.id.tv_trans_in).setOnClickListener(this);

        // With no arguments the presenter never receives onInitWithData; a missing key yields an
        // empty currency id instead.
        if (arguments != null) {
            String currencyId = arguments.getString("extra_key_data", "");
            ((CurrencyContract.CurrencyPresenter) getPresenter()).onInitWithData(currencyId);
        }
    }


    /**
     * Each of the four menu rows reports its choice to the presenter only. Closing the menu and
     * moving the highlight are left to the presenter, through hideTransMenu and the highlight
     * methods.
     */
    private void bindTransMenuClicks(View view) {

        view.findViewById(R.id.ll_trans_all_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onAllTransSelected();
            }
        });

        view.findViewById(R.id.ll_trans_income_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onIncomeTransSelected();

            }
        });

        view.findViewById(R.id.ll_trans_in_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onInTransSelected();
            }
        });

        view.findViewById(R.id.ll_trans_out_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((CurrencyContract.CurrencyPresenter) getPresenter()).onOutTransSelected();

            }
        });
    }

    @Override
    public void showIncomeSummary(String yesterdayIncome) {
        // The value passed in is converted with WalletUtils.getEntryLabel, and the result fills
        // the yesterday, accumulated and per-coin titles.
        String currencyId = WalletUtils.getEntryLabel(yesterdayIncome);
        String summary = LocalizedStrings.getString4(getActivity(), R.string.bft_view_yesterday_income, currencyId);

        yesterdayIncomeText.setText(summary);
        totalIncomeTitle.setText(LocalizedStrings.getString4(getActivity(), R.string.bft_view_income_accumulate, currencyId));
        singleIncomeTitle.setText(LocalizedStrings.getString4(getActivity(), R.string.bft_view_revenue_per_coin, currencyId));
    }

    @Override
    public void showTotalBalance(String balanceText, String currencyId) {
        // Joins label, balance text and currency id with single spaces; for example "1.2345" and
        // "BTC" become the localized balance label followed by " 1.2345 BTC".
        String totalBalance = String.format("%s %s %s", LocalizationManager.getInstance().getString3(R.string.bft_view_balance),
                balanceText, currencyId);
        totalBalanceText.setText(totalBalance);
    }

    @Override
    public void setBalanceVisibilityIcon(boolean visibility) {
        // true selects the visible icon and false the hidden one; the icon only reflects the state
        // the presenter passes in.
        int resId = visibility ? R.drawable.mbb_icon_balance_visiable : R.drawable.mbb_icon_balance_invisiable;
        balanceVisibilityIcon.setImageResource(resId);
    }

    @Override
    public void showNoIncome() {
        // Replaces any hint set by showIncomeHint, since both write the same text view.
        incomeInfoText.setText(R.string.bft_view_tip_no_income);
    }

    @Override
    public void showIncomeHint(String s) {
        incomeInfoText.setText(s);
    }

    @Override
    public void setTotalIncome(String totalIncome) {
        this.totalIncomeText.setText(totalIncome);
    }

    @Override
    public void setSingleIncome(String btc) {
        this.singleIncomeText.setText(btc);
    }

    @Override
    public void setSevenIncome(String s) {
        this.sevenIncomeText.setText(s);
    }

    @Override
    public void setSelectedTrans(String type) {
        selectTransText.setText(type);
    }

    @Override
    public void finishRefresh() {
        // Both are stopped because this one call ends either a pull-to-refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void openAllIncome(String currencyId) {
        MbbNavigator.openIncomeInfo(getActivity(), IncomeType.ALL_INCOME, currencyId);
    }

    @Override
    public void openPerCoinIncome(String currencyId) {
        MbbNavigator.openIncomeInfo(getActivity(), IncomeType.PER_COIN_INCOME, currencyId);
    }

    @Override
    public void openSevenIncome(String currencyId) {
        MbbNavigator.openIncomeInfo(getActivity(), IncomeType.SEVEN_INCOME, currencyId);
    }

    @Override
    public void showEmptyView() {
        // showEmptyView and showTransactions mirror each other: exactly one of the empty view and
        // the list is visible after either call.
        emptyView.setVisibility(View.VISIBLE);
        transactionList.setVisibility(View.GONE);
    }

    @Override
    public void showTransactions(List<TransactionItem> items) {
        emptyView.setVisibility(View.GONE);
        transactionList.setVisibility(View.VISIBLE);

        // The adapter is cleared first, so each call replaces the whole list; after a load-more
        // the presenter must pass earlier pages too, or they disappear.
        this.adapter.clear();
        this.adapter.addAll(items);
    }

    @Override
    public void setRefreshEnabled(boolean b) {
        // This toggles load-more paging only; pull-to-refresh is governed by the app bar offset
        // listener.
        refreshLayout.setEnableLoadmore(b);
    }

    @Override
    public void showTransMenu() {
        // Dims the window to 40% before showing; the popup is anchored below the parent of the
        // filter text with no offset.
        if (transMenu != null) {
            WindowUtil.setWindowAlpha(getActivity(), 0.4f);
            transMenu.showAsDropDown((View) selectTransText.getParent(), 0, 0, 5);
        }

    }

    /**
     * Shows only the check mark whose id equals checkboxResId and colors only the label whose id
     * equals textResId in the app color. All other check marks become INVISIBLE, which keeps their
     * layout space, and all other labels turn black. Example: highlightInTrans makes the third
     * check mark visible and the third label colored. An id not in these arrays leaves every
     * option unmarked.
     */
    private void highlightTransOption(int checkboxResId, int textResId) {
        int[] checkboxes = {
                R.id.iv_trans_all_checked,
                R.id.iv_trans_income_checked,
                R.id.iv_trans_in_checked,
                R.id.iv_trans_out_checked,
        };

        for (int i = 0; i < checkboxes.length; i++) {
            transMenuView.findViewById(checkboxes[i]).setVisibility(checkboxResId == checkboxes[i] ? View.VISIBLE : View.INVISIBLE);
        }

        int[] textViews = {
                R.id.tv_trans_all,
                R.id.tv_trans_income,
                R.id.tv_trans_in,
                R.id.tv_trans_out,
        };
        for (int i = 0; i < textViews.length; i++) {
            TextView tv = (TextView) transMenuView.findViewById(textViews[i]);
            tv.setTextColor(getResources().getColor(textResId == textViews[i] ? R.color.app_global_color : R.color.black));
        }

    }

    @Override
    public void highlightAllTrans() {
        highlightTransOption(R.id.iv_trans_all_checked, R.id.tv_trans_all);
    }

    @Override
    public void highlightIncomeTrans() {
        highlightTransOption(R.id.iv_trans_income_checked, R.id.tv_trans_income);
    }

    @Override
    public void highlightInTrans() {
        highlightTransOption(R.id.iv_trans_in_checked, R.id.tv_trans_in);

    }

    @Override
    public void highlightOutTrans() {
        highlightTransOption(R.id.iv_trans_out_checked, R.id.tv_trans_out);
    }

    @Override
    public void hideTransMenu() {
        // May be called whether or not the menu is open; only an open menu is dismissed, which in
        // turn triggers the alpha reset.
        if (transMenu != null && transMenu.isShowing()) {
            transMenu.dismiss();
        }
    }

    @Override
    public void openLink(String url, String title) {
        // The link and title go to the transfer-out screen rather than to a plain web view.
        MbbNavigator.openTransferOut(getActivity(), url, title);
    }

    @Override
    public void openCoinPage(String currencyId) {
        MbbNavigator.openTransferIn(getActivity(), currencyId);
    }

    @Override
    public void openDetail(String currencyId, Profile txn) {
        MbbNavigator.openTransferDetail(getActivity(), currencyId, txn);
    }

    @Override
    public void openHelpPage() {
        // The help page is the instructions URL for the saved server code, shown with an empty
        // title.
        MbbNavigator.openWebView(getActivity(), "", StringResolver.resolveText(LocaleManager.getInstance().getSavedServerCode()), LoadMode.L_ONE);
    }


    @Override
    public void refreshContent() {
        // Delegates to finishHost rather than reloading any view here.
        finishHost();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then forwards known ids to the
        // presenter and ignores any other id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onBackClicked();
                break;
            case R.id.tv_bar_right_text:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onRightTextClicked();
                break;
            case R.id.tv_income_info:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onIncomeInfoClicked();
                break;
            case R.id.ll_total_income_layout:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onTotalIncomeClicked();
                break;
            case R.id.ll_single_income_layout:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onSingleIncomeClicked();
                break;
            case R.id.ll_seven_income_layout:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onSevenIncomeClicked();
                break;
            case R.id.tv_select_trans:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onSelectTransClicked();
                break;
            case R.id.iv_visible_or_not:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onBalanceVisibilityClicked();
                break;
            case R.id.tv_trans_out:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onTransOutClicked();
                break;
            case R.id.tv_trans_in:
                ((CurrencyContract.CurrencyPresenter) getPresenter()).onTransInClicked();
                break;
            default:
                break;
        }
    }
}
