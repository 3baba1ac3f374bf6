/*
 * Hosts the wallet list screen and acts as its view. newInstance packs the transfer action, wallet
 * group, send data, currency codes and a header flag into the fragment arguments, and onListReady
 * reads them back to ask the presenter to load wallets. onRecyclerViewReady wires the add-wallet
 * button, row clicks and an optional "more" header to presenter calls. The presenter answers
 * through the View2 methods, which refill the adapter, open other screens through
 * ActivityNavigator, log an analytics event or pass a detail choice to the parent fragment.
 */
package com.bravelia.mobi.module.core.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseListFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.assets.OnItemSelectedListener;
import com.bravelia.mobi.module.core.types.CurrencyGroup;
import com.bravelia.mobi.module.core.types.TransferAction;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends BaseListFragment implements WalletContract.View2 {

    /**
     * Same as the five-argument form with the header flag false, so no "more" row is added.
     */
    public static Fragment newInstance(TransferAction action, CurrencyGroup walletType, SendCurrencyData sendAmountBean,
                                       ArrayList<String> currencyCodeList){
        return newInstance(action, walletType, sendAmountBean, currencyCodeList, false);
    }

    /**
     * The keys written here must match the ones read in onRecyclerViewReady and onListReady; a key
     * that differs would read back null or false instead of the value.
     */
    public static Fragment newInstance(TransferAction action, CurrencyGroup walletType, SendCurrencyData sendAmountBean,
                                       ArrayList<String> currencyCodeList, boolean isDataTwo) {
        WalletFragment fragment = new WalletFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", action);
        bundle.putSerializable("extra_key_send_amount_bean", sendAmountBean);
        bundle.putSerializable("extra_key_ui_type", walletType);
        bundle.putStringArrayList("extra_key_currency_codes", currencyCodeList);
        bundle.putBoolean("extra_key_data_two", isDataTwo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Delegating to the protected factory lets a subclass supply its own presenter by overriding
     * createWalletPresenter alone.
     */
    @Override
    protected Presenter createPresenter() {
        return createWalletPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createWalletAdapter();
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {
        // This layout is shown by the recycler view in place of rows when the adapter holds no
        // wallets.
        recyclerView.setEmptyView(R.layout.fragment_no_wallet_layout);
        // The button does not pick a screen itself; the presenter chooses the fiat or crypto
        // editor from the wallet group it stored during loading.
        findView(R.id.iv_add_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WalletContract.Presenter) getPresenter()).onAddWalletClicked();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((WalletAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((WalletContract.Presenter) getPresenter()).onWalletClicked(position);
            }
        });

        // The "more" header is registered only when newInstance was called with the header flag
        // set to true.
        if (arguments.getBoolean("extra_key_data_two")){
            ((WalletAdapter) getAdapter()).addHeader(moreAdapter);
        }
    }

    /**
     * Supplies the header row: each onCreateView inflates a fresh view whose clicks go to the
     * presenter's onMoreClicked; onBindView is empty because the row shows no per-bind data.
     */
    private BaseRecyclerAdapter.HeaderViewListener moreAdapter = new BaseRecyclerAdapter.HeaderViewListener() {
        @Override
        public View onCreateView(ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.more_fiat_item_layout, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WalletContract.Presenter) getPresenter()).onMoreClicked();
                }
            });
            return view;
        }

        @Override
        public void onBindView(View v) {

        }
    };

    @Override
    protected void onListReady() {
        // Without arguments no load is requested, so the list keeps no items.
        if (arguments != null){
            TransferAction action = (TransferAction) arguments.getSerializable("extra_key_data");
            CurrencyGroup uiType = (CurrencyGroup) arguments.getSerializable("extra_key_ui_type");
            SendCurrencyData sendAmountBean = (SendCurrencyData) arguments.getSerializable("extra_key_send_amount_bean");
            ArrayList<String> list = arguments.getStringArrayList("extra_key_currency_codes");
            ((WalletContract.Presenter) getPresenter()).loadWallets(action, uiType, sendAmountBean, list);
        }

    }

    /**
     * Protected factory so subclasses can return another WalletContract.Presenter.
     */
    protected WalletContract.Presenter createWalletPresenter() {
        return new WalletPresenter(this);
    }

    protected WalletAdapter createWalletAdapter() {
        return new WalletAdapter(getActivity());
    }

    @Override
    public void openDetail(String currencyCode) {
        // A detail choice reaches the parent only when it implements OnItemSelectedListener;
        // otherwise the click has no effect.
        if (getParentFragment() instanceof OnItemSelectedListener){
            ((OnItemSelectedListener) getParentFragment()).onItemSelected(currencyCode);
        }
    }

    @Override
    public void showWallets(List<WalletItem> walletItems) {
        ((WalletAdapter) getAdapter()).clear();
        ((WalletAdapter) getAdapter()).addAll(walletItems);

    }

    @Override
    public void openSendPage(SendCurrencyData data) {
        ActivityNavigator.openSendCurrency(getActivity(),data);
    }

    @Override
    public void openCryptoSend(String currencyCode, boolean finish) {
        ActivityNavigator.openCryptoSend(getActivity(), currencyCode, false);
    }

    @Override
    public void openFiatSend(String currencyCode, boolean finish) {
        ActivityNavigator.openFiatSend(getActivity(), currencyCode, false);
    }

    @Override
    public void trackEvent(String eventName) {
        // Logged under the "Send" category, with the button-press label from resources and the
        // event name chosen by the presenter.
        AnalyticsTracker.getInstance().trackSelect("Send", getString(R.string.google_analytic_button_press), eventName);
    }

    @Override
    public void onAddWalletClicked() {
        // The presenter calls this for the FIAT wallet group, so it opens the fiat wallet editor.
        ActivityNavigator.openFiatWalletEditor(getActivity());
    }

    @Override
    public void openAddCryptoWallet() {
        ActivityNavigator.openCryptoWalletEditor(getActivity());
    }

    @Override
    public void openMoreWallets() {
        ActivityNavigator.openChooseAllFiat(getActivity());
    }
}
