/*
 * Binds the send-amount screen's widgets and acts as the AmountView for a presenter built from the
 * CurrencyType in its arguments. Text watchers, click listeners and the switch turn each user
 * action into one Presenter call, and the presenter answers by calling the show, hide and set
 * methods here. Setup follows a fixed order: views are bound, the presenter receives the bundle
 * values through initArguments, any saved sn is restored, and only then is the fragment registered
 * on EventBus. EventBus then delivers picked addresses as sticky LabelHolder events and address
 * changes as Token events. The forward methods hand data to the host activity when it implements
 * SendCurrencyView, and three PopupDialogs are built lazily and reused.
 */
package com.bravelia.mobi.module.transaction.send.currency.amount;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.model.Badge;
import com.bravelia.mobi.module.core.model.LabelHolder;
import com.bravelia.mobi.module.core.model.Token;
import com.bravelia.mobi.module.core.verify.dialog.RetryDialogFragment;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.currency.CurrencyType;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfo;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyView;
import com.bravelia.mobi.module.transaction.send.currency.amount.SendAmountContract.Presenter;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.SwitchCondCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendAmountFragment extends BasePresenterFragment implements SendAmountContract.AmountView {

    /**
     * Holds the Serializable CurrencyType that createAmountPresenter reads to build the presenter;
     * it is the one public key.
     */
    public static final String EXTRA_KEY_UI_TYPE = "extra_key_ui_type";
    /**
     * Used only in the saved-instance-state bundle, never in the arguments that newInstance
     * builds.
     */
    private static final String EXTRA_KEY_SN = "extra_key_sn";
    private static final String EXTRA_KEY_ALLOW_CHANGE_CURRENCY = "extra_key_allow_change_currency";
    private static final String EXTRA_KEY_COUNTRY_CODE = "extra_key_country_code";
    private static final String EXTRA_KEY_MOBILE = "extra_key_mobile";
    private static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";
    private static final String EXTRA_KEY_AMOUNT = "extra_key_amount";

    private ImageView userImage;
    private TextView nameText;
    private TextView mobileText;
    private CurrencyEditText amountEdit;
    private TextView currencyUnit;
    private EditText messageEdit;
    private ViewGroup switchLayout;
    private TextView switchText;
    private SwitchCondCompat switchCompat;
    private View onChainQuestion;
    private View checkedContent;

    private TextView labelOneTitle;
    private TextView labelOneText;
    private TextView labelTwoTitle;
    private TextView labelTwoText;
    private ViewGroup midLayout;
    private TextView midTitle;
    private TextView midText;
    private View midLine;
    private View checkedFeeQuestion;

    private View incomingFeeLayout;
    private View incomingFeeLine;
    private TextView incomingFeeText;
    private View incomingFeeQuestion;

    private View sendButton;
    private PopupDialog onChainDialog;
    private PopupDialog autoConvertDialog;
    private TextView fceText;
    private TextView maxBalanceText;
    private PopupDialog failureDialog;

    /**
     * Sends the whole current message on every change, not the changed range, so the presenter
     * always holds the full text.
     */
    private TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((Presenter) getPresenter()).onMessageChanged(messageEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Passes the edit's raw string buffer to the presenter, not the CharSequence s the watcher
     * receives.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((Presenter) getPresenter()).onAmountChanged(amountEdit.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by the fee question icon in the checked content and the incoming-fee question icon;
     * both open the same fees and limits screen.
     */
    private View.OnClickListener feeQuestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityNavigator.openFeesLimits(getActivity());
        }
    };

    /**
     * Delegates to the protected createAmountPresenter so a subclass can supply another presenter
     * while the base class keeps calling this method.
     */
    @Override
    protected com.bravelia.mobi.base.ui.Presenter createPresenter() {
        return createAmountPresenter();
    }

    /**
     * uiType is required because createAmountPresenter casts it back out of the arguments. The
     * other values may be null and are read back with defaults in initViews.
     */
    public static Fragment newInstance(@NonNull CurrencyType uiType, boolean allowChangeCurrency,
                                       String countryCode, String mobile, String currencyCode, String amount) {

        SendAmountFragment fragment = new SendAmountFragment();
        Bundle exras = new Bundle();
        exras.putSerializable(EXTRA_KEY_UI_TYPE, uiType);
        exras.putBoolean(EXTRA_KEY_ALLOW_CHANGE_CURRENCY, allowChangeCurrency);
        exras.putString(EXTRA_KEY_COUNTRY_CODE, countryCode);
        exras.putString(EXTRA_KEY_MOBILE, mobile);
        exras.putString(EXTRA_KEY_CURRENCY_CODE, currencyCode);
        exras.putString(EXTRA_KEY_AMOUNT, amount);
        fragment.setArguments(exras);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_m_contact_layout;
    }

    /**
     * Every field is bound and every listener attached before initArguments runs, so any
     * AmountView call the presenter makes in reply touches views that are already set.
     */
    @Override
    protected void initViews(final Bundle savedInstanceState) {
        userImage = (ImageView) findView(R.id.iv_user_img);
        nameText = (TextView) findView(R.id.tv_name);
        mobileText = (TextView) findView(R.id.tv_mobile);
        amountEdit = (CurrencyEditText) findView(R.id.cet_amount_edit);
        amountEdit.addTextChangedListener(amountWatcher);
        currencyUnit = (TextView) findView(R.id.tv_currency_unit);
        currencyUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Presenter) getPresenter()).onCurrencyClicked();
            }
        });
        fceText = (TextView) findView(R.id.tv_fce);
        maxBalanceText = (TextView) findView(R.id.tv_max_balance);
        findView(R.id.tv_use_max).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Presenter) getPresenter()).onUseMaxClicked();
            }
        });

        messageEdit = (EditText) findView(R.id.et_message);
        messageEdit.addTextChangedListener(messageWatcher);
        switchLayout = (ViewGroup) findView(R.id.ll_switch_layout);
        switchText = (TextView) findView(R.id.tv_switch_text);
        switchCompat = (SwitchCondCompat) findView(R.id.sw_switch);
        onChainQuestion = findView(R.id.iv_on_chain_question);
        checkedContent = findView(R.id.ll_send_tow_item_checked_content);
        labelOneTitle = (TextView) findView(R.id.tv_label_one_title);
        labelOneText = (TextView) findView(R.id.tv_label_one_text);
        labelTwoTitle = (TextView) findView(R.id.tv_label_two_title);
        labelTwoText = (TextView) findView(R.id.tv_label_two_text);
        midLayout = (ViewGroup) findView(R.id.ll_item_mid_layout);
        midTitle = (TextView) findView(R.id.tv_label_mid_title);
        midText = (TextView) findView(R.id.tv_label_mid_text);
        midLine = findView(R.id.mid_line);
        checkedFeeQuestion = findView(R.id.iv_checked_fee_question);
        checkedFeeQuestion.setOnClickListener(feeQuestionClickListener);
        incomingFeeLayout = findView(R.id.ll_incoming_fee_layout);
        incomingFeeLine = findView(R.id.line_incoming_fee);
        incomingFeeText = (TextView) findView(R.id.tv_incoming_fee);
        incomingFeeQuestion = findView(R.id.iv_incoming_fee_question);
        sendButton = findView(R.id.btn_send);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics is sent before the presenter handles the click, so the event is
                // recorded even if sending then fails.
                AnalyticsTracker.getInstance().trackSelect("Send - Enter Amount",
                        getString(R.string.google_analytic_button_press), "C308");
                ((Presenter) getPresenter()).onSendClicked();
            }
        });

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                AnalyticsTracker.getInstance().trackSelect("Send - Enter Amount",
                        getString(R.string.google_analytic_button_press), "C307");
                ((Presenter) getPresenter()).onSwitchChanged(checked);
            }
        });

        // With no arguments the presenter never receives initArguments and the fragment never
        // registers on EventBus.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields "" or false, so the presenter gets non-null strings even when
            // newInstance was given nulls.
            String countryCode = arguments.getString(EXTRA_KEY_COUNTRY_CODE, "");
            String mobile = arguments.getString(EXTRA_KEY_MOBILE, "");
            String currencyCode = arguments.getString(EXTRA_KEY_CURRENCY_CODE, "");
            boolean allowChangeCurrency = this.arguments.getBoolean(EXTRA_KEY_ALLOW_CHANGE_CURRENCY, false);
            String amount = arguments.getString(EXTRA_KEY_AMOUNT, "");

            ((Presenter) getPresenter()).initArguments(allowChangeCurrency, countryCode, mobile, currencyCode, amount);
            // The sn is restored after initArguments, and only on recreation; getString gives null
            // when onSaveInstanceState stored none.
            if (savedInstanceState != null) {
                ((Presenter) getPresenter()).restoreSn(savedInstanceState.getString(EXTRA_KEY_SN));
            }
            // Registration comes last because EventBus delivers a pending sticky LabelHolder at
            // once. onUpdateEvent then calls onAddressSelected, which needs the presenter to be
            // initialized.
            EventBus.getDefault().register(this);
        }
    }

    protected SendAmountContract.Presenter createAmountPresenter() {
        // Reads the ui type through the base class's arguments field rather than through
        // getArguments().
        return new CurrencySendPresenter(this, (CurrencyType) arguments.getSerializable(EXTRA_KEY_UI_TYPE));
    }

    /**
     * Shows the switch row with the convert label. Each call fits a new listener on the question
     * icon that routes to onSwitchToConvert and replaces the one set by showOnChainMode.
     */
    @Override
    public void showConvertMode() {
        switchLayout.setVisibility(View.VISIBLE);
        switchText.setText(R.string.send_amount_view_toggle_convert);
        onChainQuestion.setVisibility(View.VISIBLE);
        onChainQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Presenter) getPresenter()).onSwitchToConvert();
            }
        });
    }

    /**
     * Hides the switch row but still sets the on-chain label and points the question icon at
     * onSwitchToOnChain. setSwitchVisible can show the row again with that text.
     */
    @Override
    public void showOnChainMode() {
        switchLayout.setVisibility(View.GONE);
        switchText.setText(R.string.send_amount_view_toggle_onchain);
        onChainQuestion.setVisibility(View.VISIBLE);
        onChainQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Presenter) getPresenter()).onSwitchToOnChain();
            }
        });
    }

    @Override
    public void setSwitchVisible(boolean visible) {

        switchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserInfo(String imageUrl, String name, String mobile) {
        setTextSafe(nameText, name);
        mobileText.setText(mobile);
        ImageLoader.loadImage(imageUrl, R.drawable.default_user_icon, userImage, true);
    }

    /**
     * The new limits are set before updateText so the text already in the field is redrawn under
     * them. Focus is then enabled and requested so the field can take input.
     */
    @Override
    public void setAmountFormat(int decimal, int integer) {
        amountEdit.setInputMaxIntegers(integer);
        amountEdit.setDecimalDigits(decimal);
        amountEdit.updateText();
        amountEdit.setFocusable(true);
        amountEdit.setFocusableInTouchMode(true);
        amountEdit.requestFocus();
    }

    @Override
    public void setRawAmount(String raw) {
        amountEdit.setRawText(raw);
    }

    /**
     * Red flags the amount when highlighted; otherwise the normal primaryDark color is restored.
     */
    @Override
    public void setAmountHighlight(boolean highlight) {
        amountEdit.setTextColor(getResources().getColor(highlight ? R.color.common_red_text_color :
                R.color.primaryDark));
    }

    /**
     * Uses the same two label rows as showAddressFields but titles them available and auto-convert
     * amount, and hides the fee question icon that only the address layout shows.
     */
    @Override
    public void showAvailableAmount() {
        labelOneTitle.setText(R.string.send_amount_view_text_avail);
        labelTwoTitle.setText(R.string.send_amount_view_text_autoconvert_amount);
        checkedFeeQuestion.setVisibility(View.GONE);

        midLayout.setVisibility(View.GONE);
        midLine.setVisibility(View.GONE);
        checkedContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckedContent() {
        checkedContent.setVisibility(View.GONE);
    }

    @Override
    public void showIncomingFee(String bean) {
        incomingFeeLayout.setVisibility(View.VISIBLE);
        incomingFeeText.setText(bean);
        incomingFeeLine.setVisibility(View.VISIBLE);
        incomingFeeQuestion.setVisibility(View.VISIBLE);
        incomingFeeQuestion.setOnClickListener(feeQuestionClickListener);
    }

    @Override
    public void hideIncomingFee() {
        incomingFeeLayout.setVisibility(View.GONE);
        incomingFeeLine.setVisibility(View.GONE);
        incomingFeeQuestion.setVisibility(View.GONE);
        incomingFeeQuestion.setOnClickListener(null);
    }

    @Override
    public void showMaxBalance(String bean) {
        // The localized "available" text is put in front of the balance with one space between
        // them.
        String hint = LocalizationManager.getInstance().getLocalizedString(R.string.send_amount_view_text_avail).toString();
        maxBalanceText.setText(hint + " " + bean);
    }

    /**
     * The enabled state follows allowChange on each call. The dropdown arrow is only ever added,
     * so a later call with false leaves any arrow already set.
     */
    @Override
    public void setCurrencyUnit(String currencySymbol, boolean allowChange) {
        currencyUnit.setText(currencySymbol);
        currencyUnit.setEnabled(allowChange);
        if (allowChange) {
            // Show a dropdown arrow on the right of the currency unit
            Drawable d = getResources().getDrawable(R.drawable.icon_send_currency_dropdown);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its intrinsic size first or the arrow would have none.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            currencyUnit.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margin3));
            currencyUnit.setCompoundDrawables(null, null, d, null);
        }
    }

    @Override
    public void uncheckSwitch() {
        switchCompat.setChecked(false);
    }

    @Override
    public void setLabelOneText(String text) {
        labelOneText.setText(text);
    }

    @Override
    public void showApproxValue(String value) {
        // Puts an approximately-equal sign and a space in front of the value to mark it as an
        // estimate.
        labelTwoText.setText("\u2248 " + value);
    }

    /**
     * Retitles the two label rows for address and fee and shows the fee question icon, while the
     * mid row stays hidden until showMidRow is called.
     */
    @Override
    public void showAddressFields() {
        labelOneTitle.setText(R.string.send_amount_view_text_address);
        labelTwoTitle.setText(R.string.send_amount_view_text_fee);
        checkedFeeQuestion.setVisibility(View.VISIBLE);

        checkedContent.setVisibility(View.VISIBLE);
        midLayout.setVisibility(View.GONE);
        midLine.setVisibility(View.GONE);
    }

    /**
     * The title is the tag label CurrencyLabels gives for name, not name itself, while the fee is
     * shown as passed.
     */
    @Override
    public void showMidRow(String name, String fee) {
        midLayout.setVisibility(View.VISIBLE);
        midLine.setVisibility(View.VISIBLE);
        midTitle.setText(CurrencyLabels.getTagLabel(name));
        midText.setText(fee);
    }

    @Override
    public void showLabelOneAndTwo(String availableBalance, String convertAmount) {
        labelOneText.setText(availableBalance);
        labelTwoText.setText(convertAmount);
    }

    @Override
    public void setSendEnabled(boolean bean) {
        sendButton.setEnabled(bean);
    }

    @Override
    public void navigateToSendResult(String sn, SendMode mode) {
        // Posted as sticky before the result screen opens, so a subscriber that registers
        // afterwards still receives the Badge.
        EventBus.getDefault().postSticky(new Badge());
        ActivityNavigator.openSendResult(getActivity(), mode, sn);
    }

    @Override
    public void showFailureDialog() {
        // The dialog is built once and its listener kept. It is not cancelable, so it closes only
        // through Cancel or Retry, which hand the choice to the presenter.
        if (failureDialog == null) {
            failureDialog = new PopupDialog(getActivity(), 4);
            failureDialog.title = getString(R.string.common_operation_failed_message);
            failureDialog.message = getString(R.string.ErrorCode_m1021);
            failureDialog.rightText = getResources().getString(R.string.retry);
            failureDialog.setCancelable(false);
            failureDialog.leftText = getResources().getString(R.string.popup_button_cancel);
            failureDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((Presenter) getPresenter()).onCancelClicked();
                }

                @Override
                public void onRightClick() {
                    ((Presenter) getPresenter()).onRetryClicked();
                }
            });
        }
        // Checks isShowing so that repeated failure reports do not show the same dialog twice.
        if (!failureDialog.isShowing()) {
            failureDialog.show();
        }
    }

    @Override
    public void dismissFailureDialog() {
        // The null check covers calls made before any failure dialog was ever built.
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
    }

    @Override
    public void showOnChainIntro() {
        // Only a right Close button is given text, and the left callback does nothing. Closing
        // reports to onOnChainIntroClicked, which decides whether to dismiss.
        if (onChainDialog == null) {
            onChainDialog = new PopupDialog(getActivity(), 4);
            onChainDialog.title = LocalizationManager.getInstance().getLocalizedString
                    (R.string.send_amount_view_toggle_onchain).toString();
            onChainDialog.message = LocalizationManager.getInstance().getLocalizedString
                    (R.string.onchain_intro).toString();
            onChainDialog.rightText = getResources().getString(R.string.popup_button_close);
            onChainDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    ((Presenter) getPresenter()).onOnChainIntroClicked();
                }
            });
        }
        if (!onChainDialog.isShowing()) {
            onChainDialog.show();
        }
    }

    @Override
    public void dismissOnChainIntro() {
        if (onChainDialog != null && onChainDialog.isShowing()) {
            onChainDialog.dismiss();
        }
    }

    @Override
    public void showAutoConvertTips() {
        // Built the same way as the on-chain intro: one Close button whose click goes to
        // onAutoConvertTipsClicked and is reused on later calls.
        if (autoConvertDialog == null) {
            autoConvertDialog = new PopupDialog(getActivity(), 4);
            autoConvertDialog.title = LocalizationManager.getInstance().getLocalizedString
                    (R.string.send_amount_view_toggle_convert).toString();
            autoConvertDialog.message = LocalizationManager.getInstance().getLocalizedString
                    (R.string.send_amount_view_text_autoconvert_tips).toString();
            autoConvertDialog.rightText = getResources().getString(R.string.popup_button_close);
            autoConvertDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    ((Presenter) getPresenter()).onAutoConvertTipsClicked();
                }
            });
        }
        if (!autoConvertDialog.isShowing()) {
            autoConvertDialog.show();
        }
    }

    @Override
    public void dismissAutoConvertTips() {
        if (autoConvertDialog != null && autoConvertDialog.isShowing()) {
            autoConvertDialog.dismiss();
        }
    }

    /**
     * The discount state resets the translation to 0, makes the block clickable through
     * onSegwitClicked, and shows the off layout with the formatted discount note.
     * showSegwitOriginFee reverses each of these.
     */
    @Override
    public void showSegwitDiscount(String discountString) {
        View contentLayout = checkedContent.findViewById(R.id.fl_segwit_content);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Presenter) getPresenter()).onSegwitClicked();
            }
        });
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setTranslationY(0);

        View offLayout = contentLayout.findViewById(R.id.ll_segwit_off_layout);
        View onLayout = contentLayout.findViewById(R.id.rl_segwit_origin_fee);
        offLayout.setVisibility(View.VISIBLE);
        onLayout.setVisibility(View.GONE);

        TextView noteText = (TextView) contentLayout.findViewById(R.id.tv_segwit_note);
        noteText.setText(LocalizedStrings.getFormattedString(getActivity(), R.string.send_amount_view_button_discount,
                discountString));
    }

    @Override
    public void showSegwitOriginFee(String originFee) {
        View contentLayout = checkedContent.findViewById(R.id.fl_segwit_content);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setOnClickListener(null);
        // The origin-fee state moves the block up by margin10 and drops its click listener, so the
        // block is display-only until showSegwitDiscount runs again.
        contentLayout.setTranslationY(-getResources().getDimensionPixelOffset(R.dimen.margin10));

        View offLayout = contentLayout.findViewById(R.id.ll_segwit_off_layout);
        View onLayout = contentLayout.findViewById(R.id.rl_segwit_origin_fee);
        offLayout.setVisibility(View.GONE);
        onLayout.setVisibility(View.VISIBLE);

        TextView feeText = (TextView) contentLayout.findViewById(R.id.tv_segwit_origin_fee);
        feeText.setText(originFee);
    }

    /**
     * Clears the listener as well as hiding the block, so an invisible block keeps no click path
     * to onSegwitClicked.
     */
    @Override
    public void hideSegwit() {
        View contentLayout = checkedContent.findViewById(R.id.fl_segwit_content);
        contentLayout.setVisibility(View.GONE);
        contentLayout.setOnClickListener(null);
    }

    @Override
    public void openHelp() {
        ActivityNavigator.openSegwitAddress(getActivity());
    }

    @Override
    public void showVerifyDialog(int verifyType, String message) {
        // The child fragment manager ties the dialog to this fragment rather than to the host
        // activity, and the simple class name serves as its tag.
        RetryDialogFragment.newInstance(verifyType, message, 0)
                .show(getChildFragmentManager(), RetryDialogFragment.class.getSimpleName());
    }

    @Override
    public void refresh() {
        // The presenter's refresh request closes the host through finishHost rather than redrawing
        // this screen.
        finishHost();
    }

    @Override
    public void showFce(String text) {
        fceText.setVisibility(View.VISIBLE);
        fceText.setText(text);
    }

    @Override
    public void hideFce() {
        // INVISIBLE keeps the text's space in the layout, so hiding it does not shift the views
        // below, unlike the GONE used elsewhere.
        fceText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void forwardAddress(String address) {
        // When the host does not implement SendCurrencyView, or the fragment is detached and
        // getActivity is null, the instanceof test fails and the call does nothing. The same holds
        // for every forward method.
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showTitle(address);
        }
    }

    @Override
    public void forwardCurrency(PaymentInfo paymentInfo) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showPaymentInfo(paymentInfo);
        }
    }

    @Override
    public void forwardCurrencySelected(PaymentInfo paymentInfo) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showPaymentVerify(paymentInfo);
        }
    }

    @Override
    public void forwardAmount(String amount) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showFiatFragment(amount);
        }
    }

    @Override
    public void forwardMessage(String message) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showCryptoFragment(message);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the presenter's current sn so initViews can pass it back through restoreSn when
        // the fragment is recreated.
        outState.putString(EXTRA_KEY_SN, ((Presenter) getPresenter()).getSn());
    }

    /**
     * The event is sticky with priority 100, so a label posted before registration is delivered as
     * soon as register runs, ahead of lower-priority subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateEvent(LabelHolder holder) {
        ((Presenter) getPresenter()).onAddressSelected(holder.getLabel());
        // Clear sticky event
        if (holder != null) {
            // Removing the sticky event after use stops it from reaching a later registration,
            // such as this fragment recreated, and being treated as a new selection.
            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    /**
     * Only the arrival of a Token matters; its contents are never read before
     * onSegwitAddressChanged is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSegwitAddressChangedEvent(Token token) {
        ((Presenter) getPresenter()).onSegwitAddressChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initViews, so no events reach this fragment
        // after destruction.
        EventBus.getDefault().unregister(this);
    }
}
