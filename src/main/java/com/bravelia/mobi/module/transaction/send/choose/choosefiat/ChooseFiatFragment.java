/*
 * Shows a searchable, indexed list of fiat currencies on top of SearchFragment. createAdapter and
 * createPresenter delegate to enterSearch and exitSearch, which build a FiatAdapter and a
 * ChooseFiatPresenter. onListReady triggers loadFiats, and the presenter pushes the sectioned
 * result back through showItems. A row click is resolved to its FiatItem and passed to the
 * presenter, which answers through showToast; that opens the fiat send screen for the chosen code.
 */
package com.bravelia.mobi.module.transaction.send.choose.choosefiat;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.IPresenter;
import com.bravelia.mobi.base.ui.widget.SearchFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;
import com.bravelia.mobi.widget.easyrecyclerview.decoration.IndexDecoration;

public class ChooseFiatFragment extends SearchFragment implements ChooseFiatContract.View2 {

    public static Fragment newInstance() {
        return new ChooseFiatFragment();
    }

    /**
     * topBar can be null here, in which case the bar is left as the base set it; back finishes the
     * host and the right icon starts a search.
     */
    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.send_popup_title_moreCurrencies), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishHost();
                }
            });
            topBar.setRightItem(R.drawable.search_icon, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startSearch();
                }
            });
        }
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return enterSearch();
    }

    @Override
    protected IPresenter createPresenter() {
        return exitSearch();
    }


    /**
     * The click listener casts to FiatAdapter, which holds because createAdapter always returns
     * one; the position indexes the adapter's items.
     */
    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);

        recyclerView.addItemDecoration(new IndexDecoration(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.getRecyclerView().setHasFixedSize(true);
        ((FiatAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FiatItem group = (FiatItem) ((FiatAdapter) getAdapter()).getItem(position);
                ((ChooseFiatContract.Presenter) getPresenter()).onItemClick(group);
            }
        });
    }
    @Override
    protected void onListReady() {
        ((ChooseFiatContract.Presenter) getPresenter()).loadFiats();
    }

    protected FiatAdapter enterSearch() {
        return new FiatAdapter(getActivity());
    }

    protected ChooseFiatContract.Presenter exitSearch() {
        return new ChooseFiatPresenter(this);
    }

    /**
     * If the base does not consume the press, the host is finished; returning true in both cases
     * keeps the press from going further.
     */
    @Override
    public boolean handleBackPress() {
        if (!super.handleBackPress()) {
            finishHost();
        }
        return true;
    }

    @Override
    public void showItems(SectionedList<FiatItem> items) {
        setPagedData(items);
    }

    /**
     * Opens the fiat send screen with the given code and a false flag instead of showing a
     * message.
     */
    @Override
    public void showToast(String fiatCode) {
        ActivityNavigator.openFiatSend(getActivity(), fiatCode, false);
    }
}
