/*
 * Transfer-in form screen that only renders and forwards. Form taps and amount edits go to
 * TransferInPresenter, which calls back through the View2 methods to fill in the wallet, warnings,
 * hints and input limits. The coin code arrives in the arguments, and initView passes it to
 * loadCurrency once every view is bound. Confirming asks the host activity to show the
 * verification fragment. A successful transfer closes this host and opens the success screen.
 */
package com.bravelia.mbb.module.transfer.transferin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mbb.MbbNavigator;
import com.bravelia.mbb.util.StringResolver;
import com.bravelia.mbb.module.transfer.TransferHost;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.content.Timestamps;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.verify.dialog.RetryDialogFragment;
import com.bravelia.mobi.module.core.webview.LoadMode;
import com.bravelia.mobi.util.WalletUtils;

public class TransferInFragment extends BasePresenterFragment implements
        View.OnClickListener,
        TransferInContract.View2 {

    /**
     * Bound to tv_transfer and used as the confirm control. Its clicks call onTransfer, and
     * setConfirmEnabled switches it on and off.
     */
    private TextView successTitleText;
    private TextView allTransferButton;
    /**
     * The presenter receives this field's raw digit buffer, not its displayed text.
     */
    private CurrencyEditText amountInput;

    /**
     * warnIcon and enterTimeText are shared by the issue-date message and the sold-out warning, so
     * whichever runs last decides both the icon and the text.
     */
    private ImageView warnIcon;
    private TextView enterTimeText;

    private ImageView walletIcon;
    private TextView walletNameText;
    private TextView walletUnitText;
    private TextView allBalanceText;
    /**
     * Carries the suggested-amount hint. It is hidden with GONE, so it takes no space when absent.
     */
    private TextView warnText;

    /**
     * Reports each edit as it happens. It passes getRawStringBuffer of the input rather than the
     * displayed text s, so the presenter works on raw input.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((TransferInContract.Presenter) getPresenter())
                    .onAmountChanged(amountInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Goes through createPresenter, so a subclass can supply a different presenter.
     */
    @Override
    protected Presenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Uses the same extra_key_data key that TransferInActivity uses for its intent extra.
     */
    public static Fragment newInstance(String coinCode) {
        TransferInFragment fragment = new TransferInFragment();
        Bundle args = new Bundle();
        args.putString("extra_key_data", coinCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();

        // topBar may be null, so both items are set only when it exists. The left item closes the
        // host, and the right item opens the limit page through the presenter.
        if (topBar != null) {
            topBar.setLeftItem(
                    R.drawable.icon_white_back,
                    getString(R.string.bft_transferIn_view_title),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    }
            );

            topBar.setRightItem(
                    0,
                    getString(R.string.bft_transferIn_view_button_limit),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((TransferInContract.Presenter) getPresenter()).onLimitClicked();
                        }
                    }
            );
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbb_fragment_transfer_in_layout;
    }

    /**
     * loadCurrency runs last because it calls straight back into showWalletBalance,
     * showSuggestedAmount and setAmountLimits, which use the fields bound above.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        successTitleText = (TextView) findView(R.id.tv_transfer);
        allTransferButton = (TextView) findView(R.id.tv_all_transfer);
        amountInput = (CurrencyEditText) findView(R.id.cet_crypto_amount);
        amountInput.addTextChangedListener(amountWatcher);
        warnIcon = (ImageView) findView(R.id.iv_warn);
        enterTimeText = (TextView) findView(R.id.tv_enter_time);
        walletIcon = (ImageView) findView(R.id.iv_wallet_icon);
        walletNameText = (TextView) findView(R.id.tv_wallet_name);
        walletUnitText = (TextView) findView(R.id.tv_wallet_unit);
        allBalanceText = (TextView) findView(R.id.tv_all_balance);
        warnText = (TextView) findView(R.id.tv_warn);

        successTitleText.setOnClickListener(this);
        allTransferButton.setOnClickListener(this);

        // With no arguments there is no coin code, so nothing is loaded and the form keeps its
        // layout defaults.
        if (arguments != null) {
            ((TransferInContract.Presenter) getPresenter()).loadCurrency(arguments.getString("extra_key_data"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_transfer:
                ((TransferInContract.Presenter) getPresenter()).onAllTransfer();
                break;
            case R.id.tv_transfer:
                ((TransferInContract.Presenter) getPresenter()).onTransfer();
                break;
            default:
                break;
        }
    }

    protected TransferInContract.Presenter createPresenter() {
        return new TransferInPresenter(this);
    }

    @Override
    public void showExpectedIssueDate(String date) {
        // Writes the same icon and text pair that showSoldOutWarning writes, so switching between
        // the two messages simply overwrites them.
        warnIcon.setImageResource(R.drawable.mbb_icon_estimate_time);

        enterTimeText.setText(LocalizedStrings.format(
                getActivity(),
                R.string.bft_transferIn_view_expect_issue_date,
                date
        ));
    }

    @Override
    public void showSoldOutWarning() {
        warnIcon.setImageResource(R.drawable.mbb_icon_warning);

        // The link span starts at the index where {0} appears in the template and runs for
        // details.length() characters. It therefore relies on details being inserted exactly where
        // {0} stands. For example, with template "Sold out, {0}." and details "see limits", index
        // 10 gives a span from 10 to 20 that covers "see limits".
        int index = LocalizedStrings.indexOfArg(
                getActivity(),
                R.string.bft_transferIn_view_sold_out,
                "{0}"
        );

        String details = LocalizationManager.getInstance()
                .getText(R.string.bft_transferIn_view_sold_out_details)
                .toString();

        String hint = LocalizedStrings.format(
                getActivity(),
                R.string.bft_transferIn_view_sold_out,
                details
        );

        // Draws the link in the app color without an underline. A tap goes through onLimitClicked,
        // the same path as the top bar's right item.
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.app_global_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                ((TransferInContract.Presenter) getPresenter()).onLimitClicked();
            }
        };

        SpannableString spannableString = new SpannableString(hint);
        LocalizedStrings.setSpan(span, index, index + details.length(), spannableString);
        enterTimeText.setText(spannableString);
        // A ClickableSpan receives no taps unless the TextView has LinkMovementMethod set.
        enterTimeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setAmountLimits(int decimalDigits, int maxIntegers) {
        // maxIntegers caps the digits before the decimal point and decimalDigits caps the digits
        // after it. The presenter passes 12 and the coin's own digit count.
        amountInput.setInputMaxIntegers(maxIntegers);
        amountInput.setDecimalDigits(decimalDigits);
        // The new limits take effect only after the text is shown again.
        amountInput.updateText();
    }

    @Override
    public void showWalletBalance(String coinCode, String walletName, String balance, String icon) {
        // The unit label next to the input is derived from the coin code through getEntryLabel.
        walletUnitText.setText(WalletUtils.getEntryLabel(coinCode));
        walletNameText.setText(walletName);
        // Joins the localized available label and the already formatted balance with one space
        // between them.
        allBalanceText.setText(String.format(
                "%s %s",
                LocalizationManager.getInstance()
                        .getText(R.string.bft_text_amount_available)
                        .toString(),
                balance
        ));
        ImageLoader.loadImage(icon, 0, walletIcon, true);
    }

    @Override
    public void showSuggestedAmount(String coinCode, String amount) {
        // The presenter calls this with 0.05 while no amount is entered. The hint fills that
        // amount and the coin's unit label into a localized template.
        warnText.setVisibility(View.VISIBLE);
        String hint = LocalizedStrings.getFormatted(
                getActivity(),
                R.string.bft_transferIn_view_suggest_amount,
                amount,
                WalletUtils.getEntryLabel(coinCode)
        );
        warnText.setText(hint);
    }

    @Override
    public void hideSuggestedAmount() {
        warnText.setVisibility(View.GONE);
    }

    @Override
    public void setAmountText(String amount) {
        // Transfer all uses this to put the whole formatted balance into the field.
        amountInput.setRawText(amount);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // A disabled view receives no clicks, so onTransfer can only be reached while the
        // presenter's checks pass.
        successTitleText.setEnabled(enabled);
    }

    @Override
    public void showTransferSuccess(String amount, String currencyCode, Timestamps timestamps) {
        // Closes the form's host and passes the amount, currency code and Timestamps on to the
        // success screen.
        finishHost();
        MbbNavigator.openTransferInSuccess(getActivity(), amount, currencyCode, timestamps);
    }

    @Override
    public void showVerifyDialog(int errorCode, String errorHint) {
        // Request code 30 is the same value TransferVerifyPresenter filters on. Using the child
        // fragment manager ties the dialog to this fragment.
        RetryDialogFragment fragment = RetryDialogFragment.newInstance(
                errorCode,
                errorHint,
                30
        );
        fragment.show(getChildFragmentManager(), RetryDialogFragment.class.getSimpleName());
    }

    @Override
    public void showTransferLimit() {
        // The page to open is derived from the server code saved in LocaleManager.
        MbbNavigator.openWebView(
                getActivity(),
                "",
                StringResolver.resolveKey(LocaleManager.getInstance().getSavedServerCode()),
                LoadMode.L_ONE
        );
    }

    @Override
    public void showTransferFlow() {
        // Only a host that implements TransferHost can show verification. In any other activity
        // the confirm tap does nothing.
        if (getActivity() instanceof TransferHost) {
            ((TransferHost) getActivity()).showTransferFragment();
        }
    }
}
