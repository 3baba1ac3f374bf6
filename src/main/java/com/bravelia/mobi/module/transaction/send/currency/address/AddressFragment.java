/*
 * Fragment that acts as the view for the send step where the user enters a destination address, an
 * optional tag and an amount. It reads its launch values from the arguments bundle, wires every
 * input and button to the AddressPresenter, and then lets the presenter drive the screen back
 * through the AddressView methods. Three text watchers forward each edit of the tag, address and
 * amount fields to the presenter. Results that concern the whole send flow go to the host activity
 * only when it implements SendCurrencyView. The presenter's sn survives recreation through the
 * saved state, and EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.bravelia.mobi.module.transaction.send.currency.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.model.Badge;
import com.bravelia.mobi.module.core.model.LabelHolder;
import com.bravelia.mobi.module.core.model.Token;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.verify.dialog.RetryDialogFragment;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfo;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyView;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;
import com.bravelia.mobi.module.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressFragment extends BasePresenterFragment implements AddressContract.AddressView {
    /**
     * Argument keys written by newInstance and read back in initView. EXTRA_KEY_DATA carries the
     * isData (scanned) flag and EXTRA_KEY_DATA_TWO carries the short tag.
     */
    private static final String EXTRA_KEY_ADDRESS = "extra_key_address";
    private static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";
    private static final String EXTRA_KEY_ALLOW_CHANGE_CURRENCY = "extra_key_allow_change_currency";
    private static final String EXTRA_KEY_AMOUNT = "extra_key_amount";
    private static final String EXTRA_KEY_DATA = "extra_key_data";
    private static final String EXTRA_KEY_DATA_TWO = "extra_key_data_two";


    /**
     * Key under which onSaveInstanceState stores the presenter's sn, which initView hands back
     * through restoreSn when the fragment is recreated.
     */
    private static final String EXTRA_KEY_SN = "extra_key_sn";

    private ViewGroup tagLayout;
    private TextView currencyUnit, feeText, tagTitle;
    private TextView maxBalance, fceText, sendAmountTips;
    private CurrencyEditText amountInput;
    private EditText tagInput, addressInput;
    /**
     * Set only in initView from EXTRA_KEY_DATA. When true, the scan button is hidden and the
     * address field cannot take focus.
     */
    private boolean scanned;
    /**
     * Built lazily on the first showRetryDialog call and reused by later calls and by
     * dismissRetryDialog.
     */
    private PopupDialog confirmDialog;
    private View feeQuestion, sendButton, clearButton;
    private ViewGroup amountLayout;

    /**
     * Packs the launch values into arguments so they survive recreation. Bundle.getString with a
     * default also returns that default for a stored null, so a null address, tag, currency code
     * or amount reaches the presenter as an empty string.
     */
    public static Fragment newInstance(boolean allowChangeCurrency, String address, String shortTag, String currencyCode, String amount, boolean isData) {
        Fragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_KEY_ALLOW_CHANGE_CURRENCY, allowChangeCurrency);
        bundle.putString(EXTRA_KEY_ADDRESS, address);
        bundle.putString(EXTRA_KEY_CURRENCY_CODE, currencyCode);
        bundle.putString(EXTRA_KEY_AMOUNT, amount);
        bundle.putBoolean(EXTRA_KEY_DATA, isData);
        bundle.putString(EXTRA_KEY_DATA_TWO, shortTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return createAddressPresenter();
    }

    /**
     * createPresenter delegates here, so a subclass can supply another AddressPresenter. Every
     * getPresenter() call in this class casts to AddressPresenter, so whatever is returned must
     * implement it.
     */
    protected AddressContract.AddressPresenter createAddressPresenter() {
        return new AddressPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_address_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Watchers are attached before the presenter's initialize call below, so any text the
        // presenter writes during initialize passes through them and is reported back as a change.
        tagLayout = (ViewGroup) findView(R.id.ll_address_tag_layout);
        tagTitle = (TextView) findView(R.id.tv_tag_title);
        tagInput = (EditText) findView(R.id.tv_tag);
        tagInput.addTextChangedListener(tagWatcher);

        addressInput = (EditText) findView(R.id.et_address);
        addressInput.setFocusable(true);
        addressInput.setFocusableInTouchMode(true);
        addressInput.requestFocus();
        addressInput.addTextChangedListener(addressWatcher);
        clearButton = findView(R.id.iv_clear);
        // INVISIBLE rather than GONE keeps the button's space, so the address row does not shift
        // when setClearVisible toggles it.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressContract.AddressPresenter) getPresenter()).onClearClick();
            }
        });
        findView(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the presenter handles the scan click.
                AnalyticsTracker.getInstance().trackSelect("Send - Enter Amount", getString(R.string.google_analytic_button_press), "C312");
                ((AddressContract.AddressPresenter) getPresenter()).onScanClick();
            }
        });
        amountLayout = (ViewGroup) findView(R.id.ll_input_amount_layout);
        amountInput = (CurrencyEditText) findView(R.id.cet_amount_edit);
        amountInput.addTextChangedListener(amountWatcher);

        currencyUnit = (TextView) findView(R.id.tv_currency_unit);
        currencyUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressContract.AddressPresenter) getPresenter()).onCurrencyClick();
            }
        });

        fceText = (TextView) findView(R.id.tv_fce);
        maxBalance = (TextView) findView(R.id.tv_max_balance);
        findView(R.id.tv_use_max).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressContract.AddressPresenter) getPresenter()).onUseMaxClick();
            }
        });
        feeText = (TextView) findView(R.id.tv_fee);
        feeQuestion = findView(R.id.iv_fee_question);
        feeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fee help page opens directly without going through the presenter.
                ActivityNavigator.openFeesLimits(getActivity());
            }
        });
        sendButton = findView(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackSelect("Send - Enter Amount", getString(R.string.google_analytic_button_press), "C313");
                ((AddressContract.AddressPresenter) getPresenter()).onSendClick();
            }
        });

        sendAmountTips = (TextView) findView(R.id.tv_send_amount_tips);

        // Without arguments the presenter is never initialized and the fragment is not registered
        // on the EventBus.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String address = bundle.getString(EXTRA_KEY_ADDRESS, "");
            String currencyCode = bundle.getString(EXTRA_KEY_CURRENCY_CODE, "");
            boolean allowChangeCurrency = bundle.getBoolean(EXTRA_KEY_ALLOW_CHANGE_CURRENCY, false);
            String amount = bundle.getString(EXTRA_KEY_AMOUNT, "");
            scanned = bundle.getBoolean(EXTRA_KEY_DATA, false);
            // For a scanned launch the address is already known, so the scan entry is hidden and
            // the field is made non-focusable.
            if (scanned) {
                findView(R.id.iv_scan).setVisibility(View.GONE);
                addressInput.setFocusable(false);
            }

            // restoreSn must run before initialize, so the presenter begins from the sn saved in
            // onSaveInstanceState rather than starting over.
            if (null != savedInstanceState) {
                ((AddressContract.AddressPresenter) getPresenter()).restoreSn(savedInstanceState.getString(EXTRA_KEY_SN));
            }
            String shortTag = bundle.getString(EXTRA_KEY_DATA_TWO, "");
            ((AddressContract.AddressPresenter) getPresenter()).initialize(allowChangeCurrency, address, shortTag, currencyCode, amount);
            // Registration comes after initialize. A pending sticky LabelHolder is delivered to
            // onUpdateEvent as soon as registration happens, and by then the presenter is already
            // set up.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Forwards the field's full current text, not the changed slice s, on every keystroke.
     */
    private TextWatcher tagWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((AddressContract.AddressPresenter) getPresenter()).onTagChanged(tagInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher addressWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((AddressContract.AddressPresenter) getPresenter()).onAddressChanged(addressInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Passes the CurrencyEditText raw buffer rather than the shown text, so the presenter
        // works with the same form that setRawAmount writes back.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((AddressContract.AddressPresenter) getPresenter()).onAmountChanged(amountInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The argument is a currency code, used to look up both the tag label and the hint.
     */
    @Override
    public void showTag(String currency) {
        tagLayout.setVisibility(View.VISIBLE);
        tagTitle.setText(CurrencyLabels.getTagLabel(currency));
        tagInput.setHint(CurrencyLabels.getTagHint(currency));
    }

    @Override
    public void hideTag() {
        tagLayout.setVisibility(View.GONE);
    }

    @Override
    public void setTagText(String tagText) {
        tagInput.setText(tagText);
    }

    @Override
    public void setAddress(String currency) {
        // Goes through setText3, so the address watcher may fire and call onAddressChanged.
        setText3(addressInput, currency);
    }


    @Override
    public void setAmountTextColor(boolean redColor) {
        // true selects the red text color and false the normal primaryDark color.
        amountInput.setTextColor(getResources().getColor(redColor ? R.color.common_red_text_color : R.color.primaryDark));
    }

    /**
     * Integer and decimal limits are set first; updateText then reformats the current text with
     * both.
     */
    @Override
    public void setAmountFormat(int degree, int maxDecimal) {
        // maxDecimal sets the integer-digit limit and degree sets the decimal digits. For example,
        // setAmountFormat(8, 10) allows 10 integer digits and 8 decimals.
        amountInput.setInputMaxIntegers(maxDecimal);
        amountInput.setDecimalDigits(degree);
        amountInput.updateText();
    }

    @Override
    public void setCurrencyUnit(String currencyUnit, boolean isShowDropArrow) {
        this.currencyUnit.setText(currencyUnit);
        // The unit is clickable, and so reaches onCurrencyClick, only when the drop arrow is
        // shown.
        this.currencyUnit.setEnabled(isShowDropArrow);
        if (isShowDropArrow) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_send_currency_dropdown);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size. Without this the arrow would have empty bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.currencyUnit.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margin3));
            this.currencyUnit.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void setAmountTips(String currency) {
        // The position of {0} is taken from the raw template before formatting. The span below
        // relies on the text before {0} being the same in the formatted string.
        int startIndex = LocalizedStrings.indexOfArg(getActivity(), R.string.send_amount_view_text_tips, "{0}");
        String currencyName = LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(currency)).toString();
        String entryLabel = WalletUtils.getEntryLabel(currency);
        String source = LocalizedStrings.getFormatted(getActivity(), R.string.send_amount_view_text_tips, currencyName, entryLabel);
        // The span only restyles the covered text, making it black without an underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF000000);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        SpannableString spannableString = new SpannableString(source);
        // The span covers both inserted values plus 2 characters between them; e.g. a 3-character
        // name and a 10-character label give 15 characters from startIndex.
        LocalizedStrings.setSpan(clickableSpan, startIndex, startIndex + currencyName.length() + entryLabel.length() + 2, spannableString);
        sendAmountTips.setText(spannableString);
    }

    @Override
    public void showSegwitDiscount(String discount) {
        // Discount state: the wrapper is clickable and sits at its normal position, the discount
        // row is shown and the origin-fee row is hidden.
        View wrapperLayout = findView(R.id.fl_segwit_content);
        wrapperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddressContract.AddressPresenter) getPresenter()).onSegwitDiscountClick();
            }
        });
        wrapperLayout.setVisibility(View.VISIBLE);
        wrapperLayout.setTranslationY(0f);
        View discountLayout = wrapperLayout.findViewById(R.id.ll_segwit_off_layout);
        View originFeeLayout = wrapperLayout.findViewById(R.id.rl_segwit_origin_fee);
        discountLayout.setVisibility(View.VISIBLE);
        originFeeLayout.setVisibility(View.GONE);
        TextView segwitNote = (TextView) wrapperLayout.findViewById(R.id.tv_segwit_note);
        segwitNote.setText(LocalizedStrings.getFormattedArg0(getActivity(), R.string.send_amount_view_button_discount, discount));
    }

    @Override
    public void showSegwitOriginFee(String originFee) {
        View wrapperLayout = findView(R.id.fl_segwit_content);
        // In the origin-fee state the wrapper takes no clicks, so onSegwitDiscountClick cannot
        // fire.
        wrapperLayout.setOnClickListener(null);
        wrapperLayout.setVisibility(View.VISIBLE);
        // Shifted up by margin10. showSegwitDiscount sets the translation back to 0, so each state
        // sets its own offset whichever one came before.
        wrapperLayout.setTranslationY(-getResources().getDimensionPixelOffset(R.dimen.margin10));
        View discountLayout = wrapperLayout.findViewById(R.id.ll_segwit_off_layout);
        View originFeeLayout = wrapperLayout.findViewById(R.id.rl_segwit_origin_fee);
        discountLayout.setVisibility(View.GONE);
        originFeeLayout.setVisibility(View.VISIBLE);
        TextView segwitOriginFee = (TextView) wrapperLayout.findViewById(R.id.tv_segwit_origin_fee);
        segwitOriginFee.setText(originFee);
    }

    @Override
    public void hideSegwitDiscount() {
        View wrapperLayout = findView(R.id.fl_segwit_content);
        wrapperLayout.setVisibility(View.GONE);
        // The listener is also cleared, so a hidden wrapper holds no click handler to the
        // presenter.
        wrapperLayout.setOnClickListener(null);
    }

    @Override
    public void openTagPage() {
        ActivityNavigator.openSegwitAddress(getActivity());
    }

    @Override
    public void showVerifyDialog(int verifyId, String verifyCode) {
        // Shown on the child fragment manager, tagged with the dialog's class name.
        RetryDialogFragment retryDialogFragment = RetryDialogFragment.newInstance(verifyId, verifyCode, 0);
        retryDialogFragment.show(getChildFragmentManager(), RetryDialogFragment.class.getSimpleName());
    }

    @Override
    public void setFeeText(String feeText) {
        this.feeText.setText(feeText);
    }

    @Override
    public void showAmountTips() {
        amountLayout.setVisibility(View.VISIBLE);
        sendAmountTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddressSaved(String address) {
        // Used only when the host implements SendCurrencyView. Any other host ignores the saved
        // address.
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showEthAllFragment(address);
        }
    }

    @Override
    public void notifyActivityAddress(String address) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showBtcAllFragment(address);
        }
    }

    @Override
    public void showRetryDialog() {
        // The dialog and its listener are built once. Later calls only show it again.
        if (null == confirmDialog) {
            confirmDialog = new PopupDialog(getActivity(), 4);
            confirmDialog.title = getString(R.string.common_operation_failed_message);
            confirmDialog.message = getString(R.string.ErrorCode_m1021);
            confirmDialog.rightText = getResources().getString(R.string.retry);
            confirmDialog.setCancelable(false);
            confirmDialog.leftText = getResources().getString(R.string.popup_button_cancel);
            confirmDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((AddressContract.AddressPresenter) getPresenter()).onRetry();
                }

                @Override
                public void onRightClick() {
                    ((AddressContract.AddressPresenter) getPresenter()).onCancel();
                }
            });
        }
        // The check keeps a repeated call from showing the dialog a second time while it is still
        // open.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void dismissRetryDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void setClearVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void resetView() {
        // Resetting this screen means finishing the host rather than clearing the fields.
        finishHost();
    }

    @Override
    public void showInvalidAddress(String currency) {
        String currencyName = LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(currency)).toString();
        String entryLabel = WalletUtils.getEntryLabel(currency);
        String source = LocalizedStrings.getFormatted(getActivity(), R.string.global_alert_text_invalid_address, currencyName, entryLabel);
        // The message names the currency and its entry label, shown with duration 0.
        MobiToast.makeText(getActivity(), source, 0).show();
    }

    @Override
    public void onAddressChecked(String address, boolean doSend) {
        // The host title is updated only when the check leads to sending. Otherwise nothing
        // happens here.
        if (doSend) {
            if (getActivity() instanceof SendCurrencyView) {
                ((SendCurrencyView) getActivity()).showTitle(address);
            }
        }
    }

    @Override
    public void onCurrencySelected(PaymentInfo info) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showPaymentInfo(info);
        }
    }

    @Override
    public void onCurrencyUpdated(PaymentInfo info) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showPaymentVerify(info);
        }
    }

    @Override
    public void openAddressDetail(String address) {
        ActivityNavigator.openScanToSendNonDirect(getActivity(), address);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    @Override
    public void setAvailableBalance(String balance) {
        // The available-balance label is joined to the balance with one space, for example label
        // plus " 0.5".
        String maxBalanceText = LocalizationManager.getInstance().getLocalizedString(R.string.send_amount_view_text_avail).toString();
        maxBalance.setText(maxBalanceText + " " + balance);
    }

    @Override
    public void openSendPage(String address, SendMode mode) {
        // A Badge event is posted before the send result page opens.
        EventBus.getDefault().post(new Badge());
        ActivityNavigator.openSendResult(getActivity(), mode, address);
    }

    @Override
    public void setRawAmount(String rawAmount) {
        // Writes the presenter's raw value into the amount widget. This edit also reaches
        // amountWatcher.
        amountInput.setRawText(rawAmount);
    }

    @Override
    public void showFce(String fce) {
        fceText.setVisibility(View.VISIBLE);
        fceText.setText(fce);
    }

    @Override
    public void hideFce() {
        fceText.setVisibility(View.INVISIBLE);
    }

    /**
     * Sticky, main-thread and priority 100. The sticky event is removed after handling so it is
     * not delivered again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateEvent(LabelHolder labelHolder) {
        ((AddressContract.AddressPresenter) getPresenter()).onAddressUpdated(labelHolder.getLabel());
        if (null != labelHolder) {
            EventBus.getDefault().removeStickyEvent(labelHolder);
        }

    }

    /**
     * Any Token event makes the presenter recheck segwit state. The token's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSegwitAddressChangedEvent(Token token) {
        ((AddressContract.AddressPresenter) getPresenter()).onSegwitChanged();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's current sn is stored so that initView can pass it to restoreSn after
        // recreation.
        outState.putString(EXTRA_KEY_SN, ((AddressContract.AddressPresenter) getPresenter()).getSn());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with request code 1105 are handled. The QrPayload is read from
        // the "extra_key_scan_data" extra, and other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1105:
                    if (data != null && data != null && data.getExtras() != null) {
                        QrPayload qrPayload = (QrPayload) data.getExtras().get("extra_key_scan_data");
                        ((AddressContract.AddressPresenter) getPresenter()).onScanResult(qrPayload);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
