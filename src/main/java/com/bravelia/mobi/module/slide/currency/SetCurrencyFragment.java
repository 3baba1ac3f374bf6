/*
 * Shows the currency page of the registration pager. It builds a four-column grid of
 * CurrencyAdapter cells and passes taps, skip and continue to a SetCurrencyPresenter. The
 * presenter answers with a full list, single-item updates or navigation calls. Continue ends in
 * nextPage, which advances the parent only if the parent implements Pageable. Skip opens the main
 * activity directly.
 */
package com.bravelia.mobi.module.slide.currency;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.slide.Pageable;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SetCurrencyFragment extends BasePresenterFragment implements View.OnClickListener, SetCurrencyContract.SetCurrencyView {
    private TextView skipText;
    private TextView continueText;
    private RecyclerView recyclerView;
    private CurrencyAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        // The presenter is created through the protected newPresenter hook, so a subclass can
        // supply a different SetCurrencyPresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slider_set_currency;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        skipText = (TextView) findView(R.id.tv_slider_set_currency_skip);
        recyclerView = (RecyclerView) findView(R.id.rv_select_currency);
        continueText = (TextView) findView(R.id.tv_slider_setcurrency_continue);
        skipText.setOnClickListener(this);
        continueText.setOnClickListener(this);
        // The adapter is created before the presenter starts, because the presenter's callbacks
        // write their results into it.
        adapter = new CurrencyAdapter(getActivity());
        // The listener passes the adapter's own item at the tapped position. The presenter changes
        // that same instance and then asks for that position to be redrawn.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((SetCurrencyContract.SetCurrencyPresenter) getPresenter()).toggle(adapter.getItem(position), position);
            }
        });
        // The grid has four columns, so the eight currency codes fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        ((SetCurrencyContract.SetCurrencyPresenter) getPresenter()).start();
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        // The top bar is hidden after the base reset, so this page never shows a top bar.
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_slider_set_currency_skip:
                ((SetCurrencyContract.SetCurrencyPresenter) getPresenter()).skip();
                break;

            case R.id.tv_slider_setcurrency_continue:
                ((SetCurrencyContract.SetCurrencyPresenter) getPresenter()).confirm();
                break;
        }
    }

    protected SetCurrencyContract.SetCurrencyPresenter newPresenter() {
        return new SetCurrencyPresenterImpl(this);
    }

    @Override
    public void showCurrencies(List<CurrencyItem> items) {
        // The adapter is cleared first, so each call replaces the list the adapter shows instead
        // of adding to it.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void updateItem(CurrencyItem item, int position) {
        adapter.updateItem(item, position);
    }

    @Override
    public void openMain() {
        ActivityNavigator.openMainActivity(getActivity());
    }

    @Override
    public void nextPage() {
        // If the parent fragment does not implement Pageable, this call does nothing.
        if(getParentFragment() instanceof Pageable){
            ((Pageable)getParentFragment()).goNext();
        }
    }
}
