/*
 * Slide-up panel that lets the user pick a wallet from a list. The arguments set by newInstance
 * choose a list type, a current code, an excluded code and a convertibility flag. initContent
 * reads them and asks the presenter to load wallets, and the presenter answers with showWallets,
 * which fills the adapter and slides the panel in. A tap on a row, ignored mid-animation, goes to
 * selectWallet, and the resulting code is posted as a sticky LabelHolder event before the panel
 * hides.
 */
package com.bravelia.mobi.module.chooseWallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.slide.SlideListFragment;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.model.LabelHolder;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChooseWalletFragment extends SlideListFragment implements ChooseWalletContract.ChooseWalletView {

    /**
     * Argument keys written by newInstance and read back in initContent.
     */
    public static final String EXTRA_KEY_UI_TYPE = "extra_key_ui_type";
    public static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";
    public static final String EXTRA_KEY_CONVERTIBLE_REQUIRED = "extra_key_convertible_required";
    public static final String EXTRA_KEY_EXCLUDE_CURRENCY_CODE = "extra_key_exclude_currency_code";

    /**
     * View-side list types; initContent maps each to the WalletFilter of the same name.
     */
    public enum ListType {
        NORMAL,
        FIAT,
        CRYPTO,
        CRYPTO_ETH_ALL,
        CRYPTO_BTC_ALL,
    }

    private View closeButton;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createWalletAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return createChooseWalletPresenter();
    }

    /**
     * Shorthand with convertibility filtering off and an empty excluded code.
     */
    public static Fragment newInstance(ListType listType, String currencyCode) {
        return newInstance(listType, false, currencyCode, "");
    }

    /**
     * Shorthand for the NORMAL list type.
     */
    public static Fragment newInstance(boolean convertibleRequired, String currencyCode, String excludeCurrencyCode) {
        return newInstance(ListType.NORMAL, convertibleRequired, currencyCode, excludeCurrencyCode);
    }

    /**
     * The list type is stored as a Serializable, so initContent reads it back with getSerializable
     * and a cast.
     */
    public static Fragment newInstance(ListType listType, boolean convertibleRequired, String currencyCode, String excludeCurrencyCode) {
        ChooseWalletFragment chooseWalletFragment = new ChooseWalletFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_UI_TYPE, listType);
        args.putString(EXTRA_KEY_CURRENCY_CODE, currencyCode);
        args.putString(EXTRA_KEY_EXCLUDE_CURRENCY_CODE, excludeCurrencyCode);
        args.putBoolean(EXTRA_KEY_CONVERTIBLE_REQUIRED, convertibleRequired);
        chooseWalletFragment.setArguments(args);
        return chooseWalletFragment;
    }

    protected ChooseWalletContract.ChooseWalletPresenter createChooseWalletPresenter() {
        return new ChooseWalletPresenterImpl(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Adds the header layout after the base setup; its close button hides the panel through
        // onClick.
        inflateHeader(R.layout.choose_wallet_heder_layout);
        closeButton = getHeaderView().findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    protected WalletAdapter createWalletAdapter() {
        return new WalletAdapter(getActivity());
    }

    @Override
    protected void onRecyclerReady(EasyRecyclerView listView) {
        super.onRecyclerReady(listView);
        // Item clicks carry the adapter position, which selectWallet uses to index the presenter's
        // list, so both must hold the same list in the same order.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ((WalletAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignore taps while the panel is still sliding
                if (!isAnimating()) {
                    ((ChooseWalletContract.ChooseWalletPresenter) getPresenter()).selectWallet(position);
                }
            }
        });
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
        // Without arguments or a list type nothing is loaded, and since only showWallets calls
        // show, the panel never opens.
        Bundle args = getArguments();
        if (args != null) {

            ListType listType = (ListType) args.getSerializable(EXTRA_KEY_UI_TYPE);
            if (listType != null) {

                boolean convertibleRequired = args.getBoolean(EXTRA_KEY_CONVERTIBLE_REQUIRED);
                // Missing codes default to empty strings instead of null.
                String currencyCode = args.getString(EXTRA_KEY_CURRENCY_CODE, "");
                String excludeCurrencyCode = args.getString(EXTRA_KEY_EXCLUDE_CURRENCY_CODE, "");

                switch (listType) {
                    case NORMAL:
                        ((ChooseWalletContract.ChooseWalletPresenter) getPresenter()).loadWallets(ChooseWalletContract.ChooseWalletPresenter.WalletFilter.NORMAL, convertibleRequired, currencyCode, excludeCurrencyCode);
                        break;
                    case FIAT:
                        ((ChooseWalletContract.ChooseWalletPresenter) getPresenter()).loadWallets(ChooseWalletContract.ChooseWalletPresenter.WalletFilter.FIAT, convertibleRequired, currencyCode, excludeCurrencyCode);
                        break;
                    case CRYPTO:
                        ((ChooseWalletContract.ChooseWalletPresenter) getPresenter()).loadWallets(ChooseWalletContract.ChooseWalletPresenter.WalletFilter.CRYPTO, convertibleRequired, currencyCode, excludeCurrencyCode);
                        break;
                    case CRYPTO_ETH_ALL:
                        ((ChooseWalletContract.ChooseWalletPresenter) getPresenter()).loadWallets(ChooseWalletContract.ChooseWalletPresenter.WalletFilter.CRYPTO_ETH_ALL, convertibleRequired, currencyCode, excludeCurrencyCode);
                        break;
                    case CRYPTO_BTC_ALL:
                        ((ChooseWalletContract.ChooseWalletPresenter) getPresenter()).loadWallets(ChooseWalletContract.ChooseWalletPresenter.WalletFilter.CRYPTO_BTC_ALL, convertibleRequired, currencyCode, excludeCurrencyCode);
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                hide();
                break;
            default:
        }
    }

    @Override
    public void showWallets(List<Profile> profiles, String currentWalletCode) {
        ((WalletAdapter) getAdapter()).setWallets(profiles, currentWalletCode);
        show();
    }

    @Override
    public void onWalletSelected(String walletCode) {
        // Posted as sticky so a subscriber that registers after the panel closes still receives
        // the choice.
        EventBus.getDefault().postSticky(new LabelHolder(walletCode));
        hide();
    }
}
