/*
 * Shows the selectable currencies as a list and hands the user's choice to a CurrencyPresenter.
 * Two modes come from the launch arguments. Default-wallet mode adds a search button and an index
 * decoration and saves the choice. Auto-convert mode uses a plain grey list and returns the choice
 * to the calling activity. Once the list is ready the presenter is seeded and loads data, then
 * calls back into showCurrencies. Taps go through onCurrencySelected and end in
 * returnSelectedCurrency, onCurrencySaved or finishScreen.
 */
package com.bravelia.mobi.module.usercenter.setting.currency;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.widget.SearchFragment;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.usercenter.setting.SettingAdapter;
import com.bravelia.mobi.module.usercenter.setting.SettingItem;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;
import com.bravelia.mobi.widget.easyrecyclerview.decoration.IndexDecoration;

import org.greenrobot.eventbus.EventBus;

/**
 * Select User cureency
 */
public class CurrencyListFragment extends SearchFragment implements CurrencyContract.View2 {

    /**
     * Set in resetTopBar from the arguments and read by onRecyclerViewReady; it stays false if the
     * top bar is null when resetTopBar runs.
     */
    private boolean autoConvertMode;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return enterSearch();
    }

    @Override
    protected Presenter createPresenter() {
        return updateSearchMode();
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();

        if (topBar != null) {
            // Missing arguments count as default-wallet mode.
            autoConvertMode = (arguments != null) && arguments.getBoolean(SelectCurrencyActivity.AUTO_CONVERT_KEY);

            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back,
                    getResources().getString(autoConvertMode ? R.string.settings_cell_title_auto_convert_destination : R.string.settings_cell_title_default_wallet),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishHost();
                        }
                    });

            // Search is offered only in default-wallet mode.
            if(!autoConvertMode) {
                topBar.setRightItem(R.drawable.search_icon, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startSearch();
                    }
                });
            }
        }
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // Reads the field stored by resetTopBar, so this layout choice depends on that call having
        // run first.
        if (autoConvertMode) {
            recyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.grayBackground));
            recyclerView.getRecyclerView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin10), 0, 0);
        } else {
            recyclerView.addItemDecoration(new IndexDecoration(getActivity()));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        ((SettingAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            // Each tap passes the adapter's item at that position to the presenter, which looks it
            // up among the items it built.
            @Override
            public void onItemClick(int position) {
                ((CurrencyContract.Presenter) getPresenter()).onCurrencySelected(((SettingAdapter<SettingItem>) getAdapter()).getItem(position));
            }
        });
    }

    protected CurrencyContract.Presenter updateSearchMode() {
        return new CurrencyPresenter(this);
    }

    protected SettingAdapter<CurrencyItem> enterSearch() {
        return new SettingAdapter<>(getActivity());
    }

    @Override
    protected void onListReady() {
        // Bundle.getString yields null when the key is absent, so currentCurrency may be null even
        // when arguments exist; the presenter checks for null before comparing.
        String currentCurrency = (arguments == null) ? "" : arguments.getString(SelectCurrencyActivity.CURRENT_CURRENCY_KEY);
        // Read again here rather than from the field, so the presenter gets the mode even if
        // resetTopBar never stored it.
        boolean autoConvertMode = (arguments == null) ? false : arguments.getBoolean(SelectCurrencyActivity.AUTO_CONVERT_KEY);
        ((CurrencyContract.Presenter) getPresenter()).initialize(currentCurrency, autoConvertMode);
        ((CurrencyContract.Presenter) getPresenter()).loadCurrencies();
    }

    @Override
    public void showCurrencies(SectionedList<CurrencyItem> items) {
        setPagedData(items);
    }

    @Override
    public void returnSelectedCurrency(String currency) {

        AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S733");

        Intent result = new Intent();
        result.putExtra(SelectCurrencyActivity.CURRENT_CURRENCY_KEY, currency);
        // The caller receives the chosen currency under the same key it used to pass in the
        // current one.
        activity.setResult(Activity.RESULT_OK, result);
        finishHost();
    }

    @Override
    public void finishScreen() {
        finishHost();
    }

    @Override
    public void onCurrencySaved(String currency) {
        AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S724");
        // Posts a new FilterState on the default EventBus to notify its subscribers of the save,
        // then closes.
        EventBus.getDefault().post(new FilterState());
        finishHost();
    }
}
