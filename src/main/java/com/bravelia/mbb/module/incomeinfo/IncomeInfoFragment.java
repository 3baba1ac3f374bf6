/*
 * Builds the income screen from its arguments. initViews binds the tabs, summary, empty view and
 * list and creates the adapter, then tells the presenter the view is ready and asks it to load the
 * requested income type for the currency. Tab clicks are forwarded to the presenter by view id,
 * and the presenter updates the screen only through the IncomeView methods below. Selection takes
 * two steps: resetTabs clears every tab and the summary, then one of the show methods marks a
 * single tab.
 */
package com.bravelia.mbb.module.incomeinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;

import java.util.List;

/**
 * The income screen of one currency: three tabs, a summary and the income bars.
 */
public class IncomeInfoFragment extends BasePresenterFragment implements IncomeInfoContract.IncomeView {

    /**
     * Bar lengths in percent of the row.
     */
    private static final int MIN_BAR = 10;
    /**
     * Passed with MIN_BAR to loadIncome as the range for the items' bar lengths.
     */
    private static final int MAX_BAR = 100;

    private View tabsLayout;
    private TextView allTab;
    private TextView perCoinTab;
    private TextView sevenDayTab;
    private TextView summaryValueText;
    private TextView summaryUnitText;
    private View emptyView;
    private RecyclerView incomeList;
    private IncomeItemAdapter adapter;

    /**
     * The argument keys match the ones IncomeInfoActivity uses, and initViews reads them back.
     */
    public static Fragment newInstance(IncomeType type, String currencyId) {
        Fragment fragment = new IncomeInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", type);
        bundle.putString("extra_key_data_two", currencyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new IncomeInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbb_fragment_income_info_layout;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        // topBar may be null here, in which case no back item is set.
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.bft_view_income_title), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishHost();
                }
            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabsLayout = findView(R.id.ll_income_tabs);
        allTab = (TextView) findView(R.id.tv_tab_all_income);
        perCoinTab = (TextView) findView(R.id.tv_tab_per_coin_income);
        sevenDayTab = (TextView) findView(R.id.tv_tab_seven_income);
        allTab.setOnClickListener(this);
        perCoinTab.setOnClickListener(this);
        sevenDayTab.setOnClickListener(this);
        summaryValueText = (TextView) findView(R.id.tv_income_summary_value);
        summaryUnitText = (TextView) findView(R.id.tv_income_summary_unit);
        emptyView = findView(R.id.ll_income_empty);
        incomeList = (RecyclerView) findView(R.id.rv_income_items);
        incomeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IncomeItemAdapter(getActivity());
        incomeList.setAdapter(adapter);

        IncomeInfoContract.IncomePresenter presenter = (IncomeInfoContract.IncomePresenter) getPresenter();
        // Both presenter calls come after the adapter is attached, so the views and the adapter
        // exist if the presenter updates the view right away.
        presenter.onViewLoaded();
        if (arguments != null) {
            IncomeType type = (IncomeType) arguments.getSerializable("extra_key_data");
            // A missing type falls back to ALL_INCOME and a missing currency id to an empty
            // string; with no arguments at all, nothing is loaded.
            presenter.loadIncome(type == null ? IncomeType.ALL_INCOME : type,
                    arguments.getString("extra_key_data_two", ""), MIN_BAR, MAX_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first; ids other than the three tabs are left to it.
        super.onClick(v);
        IncomeInfoContract.IncomePresenter presenter = (IncomeInfoContract.IncomePresenter) getPresenter();
        switch (v.getId()) {
            case R.id.tv_tab_all_income:
                presenter.onAllTabSelected();
                break;
            case R.id.tv_tab_per_coin_income:
                presenter.onPerCoinTabSelected();
                break;
            case R.id.tv_tab_seven_income:
                presenter.onSevenDayTabSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public void showTabs() {
        tabsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetTabs() {
        // allTab is set only in initViews, so a reset before the views are bound does nothing.
        if (allTab == null) {
            return;
        }
        allTab.setSelected(false);
        perCoinTab.setSelected(false);
        sevenDayTab.setSelected(false);
        summaryValueText.setText("");
        summaryUnitText.setText("");
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showAllIncome() {
        // This only selects this tab; clearing the others is left to resetTabs.
        allTab.setSelected(true);
    }

    @Override
    public void showPerCoinIncome() {
        perCoinTab.setSelected(true);
    }

    @Override
    public void showSevenDayIncome() {
        sevenDayTab.setSelected(true);
    }

    @Override
    public void showSummary(String amount, String unit) {
        summaryValueText.setText(amount);
        summaryUnitText.setText(unit);
    }

    @Override
    public void showEmptyState() {
        // Only resetTabs hides the empty view again.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItems(List<IncomeItem> items) {
        // Clearing first makes each call replace the list rather than add to it.
        adapter.clear();
        adapter.addAll(items);
    }
}
