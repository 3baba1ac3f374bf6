/*
 * Renders the withdraw form and hands scan and withdraw clicks to the presenter, which drives the
 * form back through the WithdrawView methods. When arguments exist, initViews starts loadData and
 * registers on EventBus, so a PinVerifyEvent can later reach confirmWithPin. Typed addresses flow
 * through the watcher into the presenter, and scan results arrive through onActivityResult. The
 * confirm page is opened by the host activity, but only when that host implements
 * WithdrawNavigator.
 */
package com.bravelia.candy.module.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.candy.CandyNavigator;
import com.bravelia.candy.module.withdraw.flow.WithdrawInfo;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.qrcode.QrHandlerFactory;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.widget.PopupDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawFragment extends BasePresenterFragment implements WithdrawContract.WithdrawView {
    /**
     * These argument keys are shared with CandyWithdrawActivity.newIntent. The first carries the
     * currency code and the second the amount text.
     */
    public static final String DATA_KEY_CURRENCY_CODE = "extra_key_data";
    public static final String DATA_KEY_AMOUNT = "extra_key_data_two";
    private EditText addressEdit;
    private TextView withdrawButton;
    private ImageView scanButton;
    private TextView balanceText;
    private TextView receiveText;
    private TextView feeText;
    private String currencyCode;
    /**
     * The dialog is built on the first error and reused afterwards, so repeated failures show the
     * same single dialog.
     */
    private PopupDialog errorDialog2;
    /**
     * Every edit is pushed to the presenter, which keeps the latest text as the address for the
     * withdraw request and the confirm page.
     */
    private TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text enables the button. Disabling is left to afterTextChanged, once the field
            // is empty again.
            if (s.length() > 0) withdrawButton.setEnabled(true);
            ((WithdrawContract.WithdrawPresenter) getPresenter()).onAddressChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) withdrawButton.setEnabled(false);

        }
    };
    private ImageView backButton;
    private ImageView coinIcon;
    private TextView titleText;

    @Override
    protected Presenter createPresenter() {
        return createWithdrawPresenter();
    }

    public static Fragment newInstance(String data, String dataTwo) {
        WithdrawFragment fragment = new WithdrawFragment();

        Bundle args = new Bundle();
        args.putString(WithdrawFragment.DATA_KEY_CURRENCY_CODE, data);
        args.putString(WithdrawFragment.DATA_KEY_AMOUNT, dataTwo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.candy_fragment_withdraw_layout;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        // The layout has its own back button and title, so the shared top bar is hidden.
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        balanceText = (TextView) findView(R.id.tv_balance);
        feeText = (TextView) findView(R.id.tv_fee);
        receiveText = (TextView) findView(R.id.tv_receive_balance);
        addressEdit = (EditText) findView(R.id.ed_address);
        scanButton = (ImageView) findView(R.id.iv_scan);
        withdrawButton = (TextView) findView(R.id.bt_withdraw);
        scanButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        addressEdit.addTextChangedListener(addressWatcher);
        backButton = (ImageView) findView(R.id.iv_back);
        backButton.setOnClickListener(this);
        coinIcon = (ImageView) findView(R.id.iv_wallet_icon);
        titleText = (TextView) findView(R.id.tv_tool_bar_title);

        // With no arguments, nothing is loaded and no EventBus registration takes place.
        if (arguments != null) {
            currencyCode = arguments.getString(DATA_KEY_CURRENCY_CODE);
            String amount = arguments.getString(DATA_KEY_AMOUNT);
            ((WithdrawContract.WithdrawPresenter) getPresenter()).loadData(currencyCode, amount);
            // Registration lets onConfirmPinEvent receive PIN results posted from elsewhere.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * This method is protected, so a subclass can supply a different presenter.
     */
    protected WithdrawContract.WithdrawPresenter createWithdrawPresenter() {
        return new WithdrawPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                ((WithdrawContract.WithdrawPresenter) getPresenter()).onScanClick();
                break;
            case R.id.bt_withdraw:
                ((WithdrawContract.WithdrawPresenter) getPresenter()).onWithdrawClick();
                break;
            case R.id.iv_back:
                // Back closes the host directly, without going through the presenter.
                finishHost();
                break;
            default:
                break;
        }
    }

    @Override
    public void showCoinInfo(String code) {
        // The icon comes from the code passed in. The title below uses the currencyCode field read
        // from the arguments.
        ImageLoader.loadImage(code, 0, coinIcon, true);
        String currencyName = LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(currencyCode)).toString();
        String title = LocalizedStrings.getFormatted(getActivity(), R.string.candy_view_title_withdraw, currencyName, WalletUtils.getEntryLabel(currencyCode));
        titleText.setText(title);
    }


    @Override
    public void showAmounts(String amount, String totalFee, String receiveAmount) {
        balanceText.setText(amount);
        feeText.setText(totalFee);
        receiveText.setText(receiveAmount);
    }

    @Override
    public void setAddress(String result) {
        // The scanned text is parsed by this currency's QR handler. A CoinItem result puts its
        // code into the field; any other result puts the raw text there.
        QrPayload payload = QrHandlerFactory.createQrHandler(currencyCode).handle(result);
        if (payload instanceof CoinItem) {
            setText(addressEdit, ((CoinItem) payload).getCode());
        } else {
            setText(addressEdit, result);
        }

    }

    @Override
    public void showErrorDialog() {
        if (errorDialog2 == null) {
            // The dialog offers cancel on the left and retry on the right. Because it is not
            // cancelable, it cannot be dismissed without choosing one of the two.
            errorDialog2 = new PopupDialog(getActivity(), 4);
            errorDialog2.title = getString(R.string.common_operation_failed_message);
            errorDialog2.message = getString(R.string.ErrorCode_m1021);
            errorDialog2.rightText = getResources().getString(R.string.retry);
            errorDialog2.setCancelable(false);
            errorDialog2.leftText = getResources().getString(R.string.popup_button_cancel);
            errorDialog2.setListener(new PopupDialog.PopupClickListener() {
                // Cancel leads to onDialogCancel, which closes the screen. Retry hides the dialog
                // and reloads the fee details.
                @Override
                public void onLeftClick() {
                    ((WithdrawContract.WithdrawPresenter) getPresenter()).onDialogCancel();
                }

                @Override
                public void onRightClick() {
                    ((WithdrawContract.WithdrawPresenter) getPresenter()).retry();
                }
            });
        }
        // Retry failures call this method again, so the guard avoids showing a dialog that is
        // already visible.
        if (!errorDialog2.isShowing()) errorDialog2.show();
    }

    @Override
    public void hideErrorDialog() {
        if (errorDialog2 != null && errorDialog2.isShowing()) errorDialog2.dismiss();
    }


    @Override
    public void close() {
        finishHost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1105 is handled. Other requests and cancelled results
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1105) {
            if (data != null && data.getExtras() != null) {
                // The scanned text goes through the presenter and comes back into setAddress.
                String result = data.getExtras().getString("extra_key_scan_data");
                ((WithdrawContract.WithdrawPresenter) getPresenter()).onScanResult(result);
            }
        }
    }

    @Override
    public void openSuccessPage(String hash, String currencyCode) {
        // The transfer hash is passed on as the success page's first value, together with the
        // currency code.
        CandyNavigator.openWithdrawSuccess(getActivity(), hash, currencyCode);
    }

    @Override
    public void openScanPage() {
        ActivityNavigator.openScanInput(getActivity());
    }

    /**
     * The event is delivered on the main thread. Only a result of 0 triggers confirmWithPin; any
     * other result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPinEvent(PinVerifyEvent event) {
        if (event.getResult() == 0) {
            ((WithdrawContract.WithdrawPresenter) getPresenter()).confirmWithPin(event.getPin());
        }
    }

    @Override
    public void showConfirmPage(WithdrawInfo data) {
        // If the host does not implement WithdrawNavigator, the confirm page is skipped.
        if (getActivity() instanceof WithdrawNavigator) {
            ((WithdrawNavigator) getActivity()).showConfirmPage(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }
}
