/*
 * Hosts the wallet editor screen: an indexed, searchable list of WalletItem rows whose logic lives
 * in WalletEditPresenter. The caller's filter and preselected tags travel through the fragment
 * arguments and reach the presenter once the list is ready. Switch toggles, top-bar actions and
 * back presses are forwarded to the presenter, which calls back through the View2 methods to show
 * data, refresh rows and finish. EventBus is registered in onListReady and unregistered in
 * onDestroy; it carries deletion and sort-change events in and the selection result out.
 */
package com.bravelia.mobi.module.assets.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.widget.IndexedSearchFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.assets.WalletFragmentFactory;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.core.types.CurrencyFilter;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ui Fragment to render Accounts Management
 */
public class WalletEditFragment extends IndexedSearchFragment implements WalletEditAdapter.WalletCheckListener, WalletEditContract.View2 {

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter comes from updateSearchMode and the presenter from enterSearch; both are
        // protected, so a subclass can supply its own.
        return updateSearchMode();
    }

    @Override
    protected Presenter createPresenter() {
        return enterSearch();
    }

    /**
     * These argument keys are the ones onListReady reads back, so both places must change
     * together.
     */
    public static Fragment newInstance(CurrencyFilter editorType, ArrayList<String> selectedTags) {
        Fragment fragment = new WalletEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_wallet_editor_type", editorType);
        bundle.putStringArrayList("extra_key_data", selectedTags);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            String title = getString(R.string.assets_edit_view_text_title);
            // Back in the top bar goes through the presenter, so changed selections are published
            // before the screen closes.
            topBar.setLeftItem(R.drawable.icon_white_back, title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((WalletEditContract.Presenter) getPresenter()).onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean handleBackPress() {
        // Always consumes the back press. The presenter only sees it when the base class did not
        // handle it first, and then publishes any changes and finishes.
        if (!super.handleBackPress()) {
            ((WalletEditContract.Presenter) getPresenter()).onBackPressed();
        }
        return true;
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recycler) {
        super.onRecyclerViewReady(recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Setting this fragment as the switch listener ties row toggles to onWalletChecked, which
        // looks up the item and forwards it to the presenter.
        recycler.getRecyclerView().setHasFixedSize(true);
        ((WalletEditAdapter) getAdapter()).setListener(this);
    }

    @Override
    protected void onListReady() {
        Bundle bundle = getArguments();
        // Without arguments the presenter is never started and the list stays empty, but the bus
        // registration below still happens.
        if (bundle != null) {
            CurrencyFilter editorType = (CurrencyFilter) bundle.getSerializable("extra_key_wallet_editor_type");
            ArrayList<String> selectedTags = bundle.getStringArrayList("extra_key_data");
            ((WalletEditContract.Presenter) getPresenter()).start(editorType, selectedTags);
        }
        // Registration happens only here, after the presenter has started, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }


    protected WalletEditAdapter updateSearchMode() {
        return new WalletEditAdapter(getActivity());
    }

    protected WalletEditContract.Presenter enterSearch() {
        return new WalletEditPresenter(this);
    }

    @Override
    public void showWallets(SectionedList<WalletItem> sectionedList) {
        // Passes the sections and rows built by the presenter straight to the indexed list.
        setPagedData(sectionedList);
    }

    /**
     * Rebinding one row resets its switch to the item's stored checked state, which is how a
     * failed toggle shows as reverted.
     */
    @Override
    public void refreshItem(int position) {
        ((WalletEditAdapter) getAdapter()).notifyItemChanged(position);
    }

    @Override
    public void setActionsVisible(boolean isVisible) {
        if (topBar != null) {
            // When visible, search goes in the second right slot and a sort icon that calls
            // onAddClicked goes in the first. When hidden, only search is shown, in the first
            // right slot.
            if (isVisible) {
                topBar.setRightTwoItem(R.drawable.search_icon, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startSearch();
                    }
                });
                topBar.setRightItem(R.drawable.icon_white_sort, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((WalletEditContract.Presenter) getPresenter()).onAddClicked();
                    }
                });
            } else {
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
    public void openAddWallet(CurrencyType currencyType) {
        ActivityNavigator.openWalletSort(getActivity(), currencyType);
    }

    @Override
    public void finish() {
        finishHost();
    }

    @Override
    public void publishSelection(List<String> selectedTags, List<String> excludedTags) {
        FilterState state = new FilterState();
        state.setExcludedTags(selectedTags);
        state.setSelectedTags(excludedTags);
        // The FilterState is posted on the default bus for whichever subscriber takes the result.
        EventBus.getDefault().post(state);
    }

    @Override
    public void onWalletSelected(String code, String address) {
        // Only a host activity that implements EditorNavigator can open the editor; otherwise the
        // call is dropped.
        if (getActivity() instanceof EditorNavigator) {
            EditorNavigator navigator = (EditorNavigator) getActivity();
            navigator.showEditor(code , address);
        }
    }

    @Override
    public void showNoWallets() {
        MobiToast.makeText(getActivity(), R.string.wallets_edit_view_text_no_wallets, 0).show();
    }


    /**
     * pos is the adapter position reported by the row's switch. The item at that position is
     * passed along so the presenter can match it against its own row map.
     */
    @Override
    public void onWalletChecked(boolean isChecked, int pos) {
        ((WalletEditContract.Presenter) getPresenter()).onWalletCheckChanged(isChecked, pos, ((WalletEditAdapter) getAdapter()).getItem(pos));
    }


    /**
     * Delivered on the main thread. The deletion result completes the row the presenter left
     * pending when it opened the editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteWalletEvent(WalletDeleteEvent event) {
        ((WalletEditContract.Presenter) getPresenter()).onBalanceFetched(event.isDeleted());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletSortChangedEvent(WalletFragmentFactory sortEvent) {
        // The refresh is posted instead of run inline, and it is skipped if the fragment is no
        // longer added when it runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(isAdded()){
                    ((WalletEditContract.Presenter) getPresenter()).onRefresh();
                }
            }
        });
        // Removing the sticky event keeps it from being delivered again on a later registration.
        if (sortEvent != null) {
            EventBus.getDefault().removeStickyEvent(sortEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onListReady.
        EventBus.getDefault().unregister(this);
    }
}
