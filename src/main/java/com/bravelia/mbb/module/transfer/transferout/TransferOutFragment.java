/*
 * Renders the transfer-out form and acts as the passive view for TransferOutPresenterImpl.
 * initView binds the widgets, attaches the listeners and hands the bundle's currency code and
 * wallet string to the presenter's loadData. Each text change is forwarded as a raw amount, and
 * the two buttons map to submitTransfer and fillAllBalance. The presenter calls back to fill in
 * wallet info, limit the input, toggle the submit button and move on to the verify or success
 * screen.
 */
package com.bravelia.mbb.module.transfer.transferout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mbb.MbbNavigator;
import com.bravelia.mbb.module.transfer.TransferHost;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.verify.dialog.RetryDialogFragment;
import com.bravelia.mobi.util.WalletUtils;

public class TransferOutFragment extends BasePresenterFragment implements TransferOutContract.TransferOutView, View.OnClickListener {

    private ImageView walletIcon;
    private TextView walletName;
    private CurrencyEditText amountInput;
    private TextView walletUnit;
    private TextView availableBalance;
    private TextView allButton;
    private TextView submitButton;

    /**
     * Only onTextChanged does work. It reads amountInput's raw string buffer instead of the
     * displayed charSequence, so the presenter receives the value CurrencyEditText keeps as raw
     * rather than the formatted text.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            final String amount = amountInput.getRawStringBuffer().toString();
            ((TransferOutContract.TransferOutPresenter) getPresenter()).onAmountChanged(amount);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Stores the two strings under extra_key_currency_code and extra_key_data. initView reads them
     * back by those keys and passes them to loadData in the same order.
     */
    public static Fragment newInstance(String walletCurrencyCode, String walletData) {
        Fragment fragment = new TransferOutFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_currency_code", walletCurrencyCode);
        bundle.putString("extra_key_data", walletData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            // The back item closes the whole host activity rather than popping a fragment.
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.bft_transferOut_view_title), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishHost();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbb_fragment_transfer_out_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        walletIcon = (ImageView) findView(R.id.iv_wallet_icon);
        walletName = (TextView) findView(R.id.tv_wallet_name);
        amountInput = (CurrencyEditText) findView(R.id.cet_crypto_amount);
        walletUnit = (TextView) findView(R.id.tv_wallet_unit);
        availableBalance = (TextView) findView(R.id.tv_all_balance);
        allButton = (TextView) findView(R.id.tv_all_transfer);
        submitButton = (TextView) findView(R.id.tv_transfer_out);

        allButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        amountInput.addTextChangedListener(amountWatcher);

        // With null arguments loadData never runs, so the presenter holds no currency code or
        // wallet string and the wallet fields keep their layout defaults.
        if (arguments != null) {
            final String currencyCode = arguments.getString("extra_key_currency_code");
            final String walletData = arguments.getString("extra_key_data");
            ((TransferOutContract.TransferOutPresenter) getPresenter()).loadData(currencyCode, walletData);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_transfer_out:
                ((TransferOutContract.TransferOutPresenter) getPresenter()).submitTransfer();
                break;
            case R.id.tv_all_transfer:
                ((TransferOutContract.TransferOutPresenter) getPresenter()).fillAllBalance();
                break;
            default:
                break;
        }
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * This is the hook a subclass can override to supply another presenter. Every getPresenter
     * cast in this class expects a TransferOutPresenter, so any replacement must implement it.
     */
    protected TransferOutContract.TransferOutPresenter newPresenter() {
        return new TransferOutPresenterImpl(this);
    }

    @Override
    public void showWalletInfo(String currencyCode, String currencyName, String balanceLeft, String iconUrl) {
        // The unit label shows the currency code passed through WalletUtils.getEntryLabel.
        walletUnit.setText(WalletUtils.getEntryLabel(currencyCode));
        walletName.setText(currencyName);

        // The localized label and the presenter's already formatted balance are joined by one
        // space, e.g. a label "Available" and a balance "1.25" give "Available 1.25".
        final String amountAvailable = LocalizationManager.getInstance().getString3(R.string.bft_text_amount_available).toString();
        final String availableText = String.format("%s %s", amountAvailable, balanceLeft);
        availableBalance.setText(availableText);
        ImageLoader.loadImage(iconUrl, 0, walletIcon, true);
    }

    @Override
    public void setInputLimit(int scale, int maxUnitValue) {
        amountInput.setInputMaxIntegers(maxUnitValue);
        amountInput.setDecimalDigits(scale);
        // updateText runs only after both setters, so it sees the new integer and decimal limits
        // together.
        amountInput.updateText();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void setAmount(String amountLeft) {
        // The presenter passes a value from CurrencyFormatter.formatValue with false, and it is
        // set as the input's raw text, not its display text.
        amountInput.setRawText(amountLeft);
    }

    @Override
    public void finishAndNavigate(String amount, String currencyCode) {
        // The host is finished first and the success screen is then opened from the same activity
        // reference, so the form is no longer in the back stack once the success page closes.
        finishHost();
        MbbNavigator.openTransferOutSuccess(getActivity(), amount, currencyCode);
    }


    @Override
    public void showSuccessPage() {
        // Nothing happens if the activity is not a TransferHost. TransferOutActivity is one, and
        // it responds by adding TransferVerifyFragment.
        if (getActivity() instanceof TransferHost) {
            ((TransferHost) getActivity()).showTransferFragment();
        }
    }

    @Override
    public void showVerifyDialog(int status, String message) {
        // Showing the dialog through the child fragment manager ties it to this fragment rather
        // than to the activity.
        RetryDialogFragment.newInstance(status, message, 30)
                .show(getChildFragmentManager(), RetryDialogFragment.class.getSimpleName());
    }
}
