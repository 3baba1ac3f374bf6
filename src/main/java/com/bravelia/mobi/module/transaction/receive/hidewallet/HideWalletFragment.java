/*
 * Slides in a list of hidden wallets for the user to pick one. The currency codes given to
 * newInstance are stored as a serializable list, read back in initContent and turned into items by
 * the presenter. The presenter then calls showWallets, which fills the adapter and slides the
 * panel in. Tapping a row asks the presenter to resolve the wallet, and openAddressNote then posts
 * the code on the default EventBus and slides the panel out.
 */
package com.bravelia.mobi.module.transaction.receive.hidewallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.slide.SlideListFragment;
import com.bravelia.mobi.module.core.model.NamedValue;
import com.bravelia.mobi.module.transaction.receive.ReceiveItem;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HideWalletFragment extends SlideListFragment implements HideWalletContract.View2 {
    public static Fragment newInstance(List<String> hiddenCodes) {
        HideWalletFragment fragment = new HideWalletFragment();
        Bundle bundle = new Bundle();
        // Copied into an ArrayList so the argument is serializable whatever list type is passed
        // in; initContent reads it back under the same key.
        bundle.putSerializable("extra_key_data", new ArrayList<>(hiddenCodes));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HideWalletAdapter createAdapter() {
        return new HideWalletAdapter(getActivity());
    }

    @Override
    protected HideWalletContract.Presenter createPresenter() {
        return new HideWalletPresenter(this);
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);
        inflateHeader(R.layout.fragment_choose_hide_wallet_layout);
        getHeaderView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    @Override
    protected void onRecyclerReady(EasyRecyclerView easyRecyclerView) {
        super.onRecyclerReady(easyRecyclerView);
        // An empty list shows the empty crypto layout instead of rows.
        easyRecyclerView.setEmptyView(R.layout.fragment_empty_crypto_layout);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1);
        divider.setDrawLastDivider(true);
        divider.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin_start_end), 0);
        easyRecyclerView.addItemDecoration(divider);
        easyRecyclerView.getRecyclerView().setHasFixedSize(true);
        ((HideWalletAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps during the slide animation are ignored, so a selection cannot fire while
                // the panel is moving.
                if (!isAnimating()) {
                    ((HideWalletContract.Presenter) getPresenter()).onWalletSelected(((HideWalletAdapter) getAdapter()).getItem(position), position);
                }
            }
        });
        easyRecyclerView.getRecyclerView().setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.receive_hide_wallet_page_bottom_height));
    }

    @Override
    protected void initContent(@Nullable Bundle state) {
        Serializable serializable = arguments.getSerializable("extra_key_data");
        // The list is cast back, unchecked, from the serializable argument written in newInstance.
        List<String> hideableWallets = (List<String>) serializable;
        ((HideWalletContract.Presenter) getPresenter()).loadWallets(hideableWallets);
    }

    @Override
    public void showWallets(List<ReceiveItem> wallets) {
        ((HideWalletAdapter) getAdapter()).setWallets(wallets);
        show();
    }

    @Override
    public void openAddressNote(String currencyCode) {
        // The code is wrapped in a NamedValue event for any subscriber on the default bus, and
        // then the panel hides.
        EventBus.getDefault().post(new NamedValue(currencyCode));
        hide();
    }
}
