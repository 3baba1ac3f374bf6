/*
 * Shows the result of a currency conversion. initViews binds the widgets and then hands the
 * Transaction from the arguments to the presenter, which calls back into showFromCurrency,
 * showToCurrency and showExchangeInfo. The top bar's right item asks the presenter to run
 * fetchTransaction, and a successful result comes back as onFlowFinished. Both that path and the
 * accept button close the host and post a sticky Cursor2 on the default EventBus.
 */
package com.bravelia.mobi.module.convert.success;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.core.model.Cursor2;

import org.greenrobot.eventbus.EventBus;

public class ConvertSuccessFragment extends BasePresenterFragment implements ConvertSuccessContract.View2 {

    private ImageView fromCurrencyIcon;

    private TextView fromCurrencyName;

    private TextView fromCurrencyAmount;

    private ImageView toCurrencyIcon;

    private TextView toCurrencyName;

    private TextView toCurrencyAmount;

    private View netFeeLayout;

    private TextView networkFee;

    private TextView exchangeInfo;

    private TextView exchangeInfoReverse;

    @Override
    protected Presenter createPresenter() {
        return createPresenter12();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_convert_success_layout;
    }

    /**
     * Protected, so a subclass can return a different presenter; createPresenter only delegates
     * here.
     */
    protected ConvertSuccessContract.Presenter createPresenter12() {
        return new ConvertSuccessPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fromCurrencyIcon = (ImageView) findView(R.id.iv_from_currency);
        fromCurrencyName = (TextView) findView(R.id.tv_from_currency);
        fromCurrencyAmount = (TextView) findView(R.id.tv_from_currency_amount);
        toCurrencyIcon = (ImageView) findView(R.id.iv_to_currency);
        toCurrencyName = (TextView) findView(R.id.tv_to_currency);
        toCurrencyAmount = (TextView) findView(R.id.tv_to_currency_amount);
        netFeeLayout = findView(R.id.ll_net_fee_layout);
        networkFee = (TextView) findView(R.id.tv_network_fee);
        exchangeInfo = (TextView) findView(R.id.tv_exchange_info);
        exchangeInfoReverse = (TextView) findView(R.id.tv_exchange_info_reverse);
        // Closes the host and then posts the sticky Cursor2, the same two steps onFlowFinished
        // runs.
        findView(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
                EventBus.getDefault().postSticky(new Cursor2());
            }
        });
        // Runs after every view field is assigned, because bindTransaction calls the show methods
        // synchronously and they write into those fields. Without arguments there is nothing to
        // show, so the host is closed instead.
        if (arguments != null) {
            ((ConvertSuccessContract.Presenter) getPresenter()).bindTransaction((Transaction) arguments.getSerializable("extra_key_transaction_data"));
        } else {
            finishHost();
        }


    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            // The right item starts the presenter's request for the bound transaction; the left
            // item is a title with no listener and no image.
            topBar.setRightItem(0, getString(R.string.conversion_undo_button_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ConvertSuccessContract.Presenter) getPresenter()).fetchTransaction();
                }
            });
            topBar.setLeftItem(0, getString(R.string.convert_confirm_view_title), null);
            topBar.setLeftImageVisible(false);
        }
    }

    @Override
    public boolean handleBackPress() {
        // Returns true unconditionally on every back press.
        return true;
    }

    @Override
    public void showFromCurrency(String iconUrl, String name, String amount) {
        // iconUrl is an empty string when the presenter found no market entry for this currency.
        ImageLoader.loadImage(iconUrl, 0, fromCurrencyIcon, true);
        fromCurrencyName.setText(name);
        fromCurrencyAmount.setText(amount);
    }

    @Override
    public void showToCurrency(String iconUrl, String name, String amount) {
        ImageLoader.loadImage(iconUrl, 0, toCurrencyIcon, true);
        toCurrencyName.setText(name);
        toCurrencyAmount.setText(amount);
    }

    @Override
    public void showExchangeInfo(String conversion, String amount, String netFee) {
        exchangeInfo.setText(conversion);
        exchangeInfoReverse.setText(amount);
        // TextUtils.isEmpty covers both null and empty, so the presenter's empty fee string hides
        // the whole fee row instead of showing a blank value.
        if (!TextUtils.isEmpty(netFee)){
            netFeeLayout.setVisibility(View.VISIBLE);
            networkFee.setText(netFee);
        }else {
            netFeeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFlowFinished() {
        finishHost();
        EventBus.getDefault().postSticky(new Cursor2());
    }
}
