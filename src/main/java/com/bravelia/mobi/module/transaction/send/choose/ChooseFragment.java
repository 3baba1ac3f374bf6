/*
 * Hosts the single-list currency chooser. Arguments carry the transfer action, currency group,
 * send data and initial codes. initView takes the codes from saved state when there is one, hands
 * them to the presenter, registers for events and starts a fetch. The presenter answers with
 * showFragment, which embeds a WalletFragment built from the pruned codes. A sticky FilterState
 * event updates the codes and fetches again, and the current codes are saved with the instance
 * state.
 */
package com.bravelia.mobi.module.transaction.send.choose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.IPresenter;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.core.types.CurrencyGroup;
import com.bravelia.mobi.module.core.types.TransferAction;
import com.bravelia.mobi.module.core.wallet.WalletFragment;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.widget.CstTopBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseFragment extends BasePresenterFragment implements ChooseContract.View2 {

    private TransferAction sendData;
    private CurrencyGroup uiType;
    private SendCurrencyData sendAmountBean;
    /**
     * Read only in initView to seed the presenter; later edits live in the presenter's list, not
     * here.
     */
    private ArrayList<String> currencyCodes;

    private CstTopBar topBar5;

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The bundle keys written here must match the keys initView reads back.
     */
    public static Fragment newInstance(TransferAction sendData, CurrencyGroup uiType, SendCurrencyData sendAmountBean,
                                       ArrayList<String> currencyCodes) {
        ChooseFragment fragment = new ChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", sendData);
        bundle.putSerializable("extra_key_ui_type", uiType);
        bundle.putSerializable("extra_key_send_amount_bean", sendAmountBean);
        bundle.putStringArrayList("extra_key_currency_codes", currencyCodes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_type_single_layout;
    }

    /**
     * createPresenter delegates here, so a subclass can swap the presenter by overriding this one
     * method.
     */
    protected ChooseContract.Presenter newPresenter() {
        return new ChooseSingleCurrencyPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle bundle = arguments;
        if (bundle != null) {
            sendData = (TransferAction) bundle.getSerializable("extra_key_data");
            uiType = (CurrencyGroup) bundle.getSerializable("extra_key_ui_type");
            sendAmountBean = (SendCurrencyData) bundle.getSerializable("extra_key_send_amount_bean");

            // The argument codes apply only on first creation; on recreation the saved codes below
            // replace them, because those include filter edits made since.
            if (savedInstanceState == null) {
                currencyCodes = bundle.getStringArrayList("extra_key_currency_codes");
            }
        }

        if (savedInstanceState != null) {
            currencyCodes = savedInstanceState.getStringArrayList("extra_key_codes");
        }

        topBar5 = (CstTopBar) findView(R.id.cs_tool_bar_send);
        topBar5.setLeftItem(R.drawable.icon_white_back, getString(R.string.send_popup_title_chooseCurrency), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });

        ((ChooseContract.Presenter) getPresenter()).setCodes(currencyCodes);
        // A pending sticky FilterState is delivered during registration, so its update and fetch
        // can run before the fetch call below.
        EventBus.getDefault().register(this);

        ((ChooseContract.Presenter) getPresenter()).fetch();
    }

    @Override
    public void showFragment() {

        // The child fragment receives a fresh copy of the presenter's list, and its last argument
        // is true only for the FIAT group. replace swaps in a new WalletFragment on every fetch,
        // and commitAllowingStateLoss lets the commit run from the asynchronous fetch callback
        // even after state was saved.
        getChildFragmentManager().beginTransaction().
                replace(R.id.fl_wallet_content, WalletFragment.newInstance(sendData, uiType, sendAmountBean,
                        new ArrayList<String>(((ChooseContract.Presenter) getPresenter()).getSelectedCodes()),
                        uiType == CurrencyGroup.FIAT)).commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The codes are copied into an ArrayList because the Bundle stores that type, and they are
        // read back under this key in initView.
        outState.putStringArrayList("extra_key_codes", new ArrayList<>(((ChooseContract.Presenter) getPresenter()).getSelectedCodes()));
    }

    /**
     * Runs on the main thread with priority 100; being sticky, it also receives a FilterState
     * posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateEvent(FilterState event) {

        ((ChooseContract.Presenter) getPresenter()).updateSelection(event.getExcludedTags(), event.getSelectedTags());
        ((ChooseContract.Presenter) getPresenter()).fetch();

        // the sticky event is consumed here
        if (event != null) {
            // Removing the sticky event stops it from being delivered again on the next
            // registration.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
