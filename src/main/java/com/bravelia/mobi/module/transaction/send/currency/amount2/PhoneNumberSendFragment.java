/*
 * Screen fragment for sending an amount to a phone number. It binds the layout's inputs, buttons
 * and switch to a SendContract.SendPresenter, and it implements SendContract.SendView so that
 * presenter can decide what is shown. Text watchers and click listeners forward each edit and tap
 * to the presenter. The presenter calls back into the view methods to toggle labels, fees, dialogs
 * and the send button, and some of those calls are passed on to the host activity when it is a
 * SendCurrencyView. initView runs setupSend with the newInstance arguments before it applies any
 * restored amount, and it registers with EventBus only when arguments exist; onDestroy
 * unregisters.
 */
package com.bravelia.mobi.module.transaction.send.currency.amount2;

import android.app.Activity;
import android.content.Intent;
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
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.UserProfile;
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
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.SwitchCondCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * send phone number fragment
 */
public class PhoneNumberSendFragment extends BasePresenterFragment implements SendContract.SendView {

    /**
     * Forwards the whole current phone text to the presenter on every change, not just the changed
     * span, so the presenter always sees the full recipient string.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Reads phoneInput again instead of using s. Both name the same editor, so the presenter
        // gets the complete number after each keystroke.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int onChangeCount) {
            ((SendContract.SendPresenter) getPresenter()).onRecipientChanged(phoneInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Forwards the full remark text to the presenter after each change, in the same way as
     * phoneWatcher.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int onChangeCount) {
            ((SendContract.SendPresenter) getPresenter()).onRemarkChanged(remarkInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sends the amount editor's raw string buffer rather than getText(), so the presenter receives
     * the editor's raw value instead of the displayed text.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int onChangeCount) {
            ((SendContract.SendPresenter) getPresenter()).onAmountChanged(amountEdit.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Request code checked in onActivityResult for a result that carries a phone number and a
     * currency label. It is kept separate from the 1000 code, which carries a UserProfile.
     */
    private static final int REQUEST_CODE_SELECT_FIAT_AND_CRYPTO_ADDRESS_FROM_CONTACT = 1106;
    /**
     * Created lazily on the first showOnChainIntro and reused afterwards. hideOnChainIntro
     * null-checks it because it may never have been built.
     */
    private PopupDialog onChainDialog;
    /**
     * Created lazily by showConvertTip and reused; hideConvertTip tolerates null.
     */
    private PopupDialog convertTipDialog;
    /**
     * Shared by the checked-fee question icon and the incoming-fee question icon, so both open the
     * same fees and limits screen.
     */
    private View.OnClickListener feesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityNavigator.openFeesLimits(getActivity());
        }
    };
    /**
     * Created once on the first showRetryDialog. Later calls only show it again, so its texts and
     * listener are fixed at that time.
     */
    private PopupDialog retryDialog;

    /**
     * Delegates to buildPresenter so that a subclass can supply a different presenter while the
     * view methods stay the same.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Every view field below is assigned in initView, so a view method that runs before initView
     * would find them null.
     */
    private EditText phoneInput;
    private ImageView countryIcon;
    private TextView countryCodeView;
    private EditText remarkInput;
    private ViewGroup switchLayout;
    /**
     * The two label rows are reused by the auto-convert and on-chain modes, and each mode sets its
     * own titles.
     */
    private TextView labelOneTitle, labelTwoTitle, labelOneText, labelTwoText;
    private View checkedFeeQuestion;//手续费的问号
    private TextView switchText;
    private View sendButton;
    private TextView currencyUnit;
    private TextView maxBalance;
    private SwitchCondCompat onChainSwitch;
    private View onChainQuestion;
    private View checkedContent;
    private CurrencyEditText amountEdit;
    private View rateLoading;
    private ViewGroup userInfoLayout;
    private ImageView userImage;
    private TextView userName;
    private ImageView contactIcon;
    private ViewGroup midLayout;
    private TextView midTitle, midText;
    private View midLine;
    private View incomingFeeLayout;
    private View incomingFeeLine;//incoming fee条目的分割线
    private TextView incomingFee;
    private View incomingFeeQuestion;
    private TextView fceText;

    /**
     * Packs the arguments under the string keys that initView and buildPresenter read back. The
     * uiType must be non-null because buildPresenter casts it to CurrencyType.
     */
    public static Fragment newInstance(@NonNull CurrencyType uiType, boolean isMultiCurrency, String countryCode, String phoneNumber, String coinLabel, String sendAmount) {
        Fragment fragment = new PhoneNumberSendFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_key_ui_type", uiType);
        args.putBoolean("extra_key_allow_change_currency", isMultiCurrency);
        args.putString("extra_key_country_code", countryCode);
        args.putString("extra_key_mobile", phoneNumber);
        args.putString("extra_key_currency_code", coinLabel);
        args.putString("extra_key_amount", sendAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_phone_number_layout;
    }

    /**
     * Wires every listener before setupSend runs, so changes the presenter makes during setup,
     * such as setPhoneNumber or setAmountText, already reach the watchers.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        findView(R.id.rl_select_country_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SendContract.SendPresenter) getPresenter()).openCountrySelector();
            }
        });
        countryIcon = (ImageView) findView(R.id.iv_icon_country);
        countryCodeView = (TextView) findView(R.id.tv_country_name);
        phoneInput = (EditText) findView(R.id.et_phone_number);
        phoneInput.addTextChangedListener(phoneWatcher);
        // Makes the phone field focusable and focuses it, so typing goes to the number first when
        // the screen opens.
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();

        rateLoading = findView(R.id.pb_rate_loading);
        userInfoLayout = (ViewGroup) findView(R.id.ll_m_user_info_layout);
        userImage = (ImageView) findView(R.id.iv_user_img);
        userName = (TextView) findView(R.id.tv_name);
        amountEdit = (CurrencyEditText) findView(R.id.cet_amount_edit);
        amountEdit.addTextChangedListener(amountWatcher);
        currencyUnit = (TextView) findView(R.id.tv_currency_unit);
        currencyUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SendContract.SendPresenter) getPresenter()).onCoinIconClick();
            }
        });
        fceText = (TextView) findView(R.id.tv_fce);
        maxBalance = (TextView) findView(R.id.tv_max_balance);
        findView(R.id.tv_use_max).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SendContract.SendPresenter) getPresenter()).showMaxAmount();
            }
        });
        remarkInput = (EditText) findView(R.id.et_message);
        remarkInput.addTextChangedListener(remarkWatcher);
        switchLayout = (ViewGroup) findView(R.id.ll_switch_layout);
        switchText = (TextView) findView(R.id.tv_switch_text);
        onChainSwitch = (SwitchCondCompat) findView(R.id.sw_switch);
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
        checkedFeeQuestion.setOnClickListener(feesClickListener);
        incomingFeeLayout = findView(R.id.ll_incoming_fee_layout);
        incomingFeeLine = findView(R.id.line_incoming_fee);
        incomingFee = (TextView) findView(R.id.tv_incoming_fee);
        incomingFeeQuestion = findView(R.id.iv_incoming_fee_question);
        sendButton = findView(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the press before handing off to the presenter, so the tap is recorded even
                // if onSendConfirmed fails or leaves the screen.
                AnalyticsTracker.getInstance().trackSelect("Send - Enter Amount", getString(R.string.google_analytic_button_press), "C311");
                ((SendContract.SendPresenter) getPresenter()).onSendConfirmed();
            }
        });
        // Fires for user taps and also for programmatic changes such as uncheckSwitch. Each one is
        // logged and reported to the presenter with the new state.
        onChainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsTracker.getInstance().trackSelect("Send - Enter Amount", getString(R.string.google_analytic_button_press), "C310");
                ((SendContract.SendPresenter) getPresenter()).onSendSwitchChecked(isChecked);
            }
        });
        contactIcon = (ImageView) findView(R.id.iv_phone_contact);
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackSelect("Send - Enter Amount", getString(R.string.google_analytic_button_press), "C309");
                // Starts the phone contacts screen through the navigator. Its result comes back
                // through onActivityResult.
                ActivityNavigator.openPhoneContacts(activity, true);
            }
        });
        // Missing keys fall back to "" or false, so setupSend never gets a null string from a key
        // that is absent.
        Bundle args = getArguments();
        if (args != null) {
            String countryCode = args.getString("extra_key_country_code", "");
            String phoneNumber = args.getString("extra_key_mobile", "");
            String coinLabel = args.getString("extra_key_currency_code", "");
            boolean isMultiCurrency = arguments.getBoolean("extra_key_allow_change_currency", false);
            String sendAmount = args.getString("extra_key_amount", "");
            ((SendContract.SendPresenter) getPresenter()).setupSend(isMultiCurrency, countryCode, phoneNumber, coinLabel, sendAmount);
            // The restored amount is applied after setupSend, so after recreation it takes the
            // place of the amount from the arguments, which came from newInstance.
            if (savedInstanceState != null) {
                ((SendContract.SendPresenter) getPresenter()).onAmountEdited(savedInstanceState.getString("extra_key_sn"));
            }
            // Registering here delivers any pending sticky LabelHolder at once, and onUpdateEvent
            // passes it to the presenter.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the CurrencyType that newInstance stored under extra_key_ui_type and gives it to the
     * presenter together with this view.
     */
    protected SendContract.SendPresenter buildPresenter() {
        return new SendMContactPresenter(this, (CurrencyType) arguments.getSerializable("extra_key_ui_type"));
    }

    /**
     * Shows the switch row for auto-convert. The question icon opens fee info, and its listener
     * replaces any listener set earlier by setupOnChainSwitch.
     */
    @Override
    public void setupConvertSwitch() {
        switchLayout.setVisibility(View.VISIBLE);
        switchText.setText(R.string.send_amount_view_toggle_convert);
        onChainQuestion.setVisibility(View.VISIBLE);
        onChainQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SendContract.SendPresenter) getPresenter()).showFeeInfo();
            }
        });
    }

    /**
     * Hides the switch row but still shows the question icon and points it at the address picker.
     * Whichever setup method runs last decides what the icon does.
     */
    @Override
    public void setupOnChainSwitch() {
        switchLayout.setVisibility(View.GONE);
        switchText.setText(R.string.send_amount_view_toggle_onchain);
        onChainQuestion.setVisibility(View.VISIBLE);
        onChainQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SendContract.SendPresenter) getPresenter()).openAddressPicker();
            }
        });
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        setText3(phoneInput, phoneNumber);
    }

    /**
     * Shows only the numeric dialling code with a plus sign, so 44 is shown as "+44". The icon
     * falls back to the default country drawable.
     */
    @Override
    public void showCountryCode(String iconUrl, String code, int countryCode) {
        ImageLoader.loadImage(iconUrl, R.drawable.default_countrycode_icon, countryIcon, false);
        countryCodeView.setText("+" + countryCode);
    }

    @Override
    public void openCountrySelector() {
        AnalyticsTracker.getInstance().trackScreenItem("Send", "S307");
        ActivityNavigator.openSelectCountry(getActivity());
    }

    @Override
    public void hideRateLoading() {
        rateLoading.setVisibility(View.GONE);
    }

    @Override
    public void hideUserInfo() {
        userInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRateLoading() {
        rateLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserInfo(String userImg, String name) {
        userInfoLayout.setVisibility(View.VISIBLE);
        userName.setText(name);
        ImageLoader.loadImage(userImg, R.drawable.default_user_icon, userImage, true);
    }

    /**
     * updateText is called only after both limits are set, so the text is refreshed once with the
     * final integer and decimal limits.
     */
    @Override
    public void setAmountLimits(int maxDecimals, int maxInputDigits) {
        amountEdit.setInputMaxIntegers(maxInputDigits);
        amountEdit.setDecimalDigits(maxDecimals);
        amountEdit.updateText();
    }

    @Override
    public void setAmountText(String sn) {
        amountEdit.setRawText(sn);
    }

    @Override
    public void setAmountTextRed(boolean isRed) {
        // Uses the red text color when the amount is flagged and primaryDark otherwise.
        amountEdit.setTextColor(getResources().getColor(isRed ? R.color.common_red_text_color : R.color.primaryDark));
    }

    /**
     * The incoming fee divider is shown only when both the switch row and the incoming fee row are
     * visible. For example, if the fee row is visible and isVisible is false, the divider is
     * hidden.
     */
    @Override
    public void setSwitchVisible(boolean isVisible) {
        switchLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        incomingFeeLine.setVisibility(isVisible && incomingFeeLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns the label rows into available balance and auto-convert amount, hides the fee question
     * and the middle row, and shows the checked content.
     */
    @Override
    public void showAutoConvertLabels() {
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

    /**
     * Puts the localized "available" label, a space and the balance text together. With
     * balanceText "0.5", the result is "<available label> 0.5".
     */
    @Override
    public void setMaxBalance(String balanceText) {
        String avail = LocalizationManager.getInstance().getLocalizedString(R.string.send_amount_view_text_avail).toString();
        maxBalance.setText(avail + " " + balanceText);
    }

    /**
     * Adds the dropdown icon and enables taps only when the currency can be changed. Bounds are
     * set first because setCompoundDrawables draws using the drawable's bounds.
     */
    @Override
    public void showCurrencyUnit(String label, boolean canSelect) {
        currencyUnit.setText(label);
        currencyUnit.setEnabled(canSelect);
        if (canSelect) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_send_currency_dropdown);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            currencyUnit.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margin3));
            currencyUnit.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void uncheckSwitch() {
        onChainSwitch.setChecked(false);
    }

    @Override
    public void setLabelOneText(String address) {
        labelOneText.setText(address);
    }

    /**
     * Adds an approximation sign before the fee, while setLabelOneAndTwoText sets the fee text
     * unchanged.
     */
    @Override
    public void setLabelTwoText(String fee) {
        labelTwoText.setText("≈ " + fee);
    }

    /**
     * Reuses the same two label rows for address and fee. It shows the fee question icon and hides
     * the middle row until showMidLabel is called.
     */
    @Override
    public void showOnChainMode() {
        labelOneTitle.setText(R.string.send_amount_view_text_address);
        labelTwoTitle.setText(R.string.send_amount_view_text_fee);
        checkedFeeQuestion.setVisibility(View.VISIBLE);
        checkedContent.setVisibility(View.VISIBLE);
        midLayout.setVisibility(View.GONE);
        midLine.setVisibility(View.GONE);
    }

    /**
     * The middle row's title comes from CurrencyLabels.getTagLabel on fromAddress, and its value
     * is the change address.
     */
    @Override
    public void showMidLabel(String fromAddress, String changeAddress) {
        midLayout.setVisibility(View.VISIBLE);
        midLine.setVisibility(View.VISIBLE);
        midTitle.setText(CurrencyLabels.getTagLabel(fromAddress));
        midText.setText(changeAddress);
    }

    @Override
    public void setLabelOneAndTwoText(String changeAddress, String fee) {
        labelOneText.setText(changeAddress);
        labelTwoText.setText(fee);
    }

    @Override
    public void setSendEnabled(boolean isEnable) {
        sendButton.setEnabled(isEnable);
    }

    /**
     * Posts a sticky Badge before opening the result screen, so subscribers that register later
     * still receive it.
     */
    @Override
    public void showSendResult(String sn, SendMode mode) {
        EventBus.getDefault().postSticky(new Badge());
        ActivityNavigator.openSendResult(getActivity(), mode, sn);
    }

    @Override
    public void showVerifyError(int verifyType, String message) {
        // Hosts the retry dialog in the child fragment manager and uses the class's simple name as
        // the tag.
        RetryDialogFragment.newInstance(verifyType, message, 0).show(getChildFragmentManager(), RetryDialogFragment.class.getSimpleName());
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of its two buttons. The left
     * button calls onAddContactClick and the right button calls onRetryLoad.
     */
    @Override
    public void showRetryDialog() {
        if (retryDialog == null) {
            retryDialog = new PopupDialog(getActivity(), 4);
            retryDialog.title = getString(R.string.common_operation_failed_message);
            retryDialog.message = getString(R.string.ErrorCode_m1021);
            retryDialog.rightText = getResources().getString(R.string.retry);
            retryDialog.setCancelable(false);
            retryDialog.leftText = getResources().getString(R.string.popup_button_cancel);
            retryDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((SendContract.SendPresenter) getPresenter()).onAddContactClick();
                }

                @Override
                public void onRightClick() {
                    ((SendContract.SendPresenter) getPresenter()).onRetryLoad();
                }
            });
        }
        // Checking isShowing keeps repeated failures from stacking calls to show on the same
        // dialog.
        if (!retryDialog.isShowing()) {
            retryDialog.show();
        }
    }

    @Override
    public void dismissRetryDialog() {
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
    }

    /**
     * Only the right button has a label and an action, and that action opens the coin selector.
     * The left handler is empty.
     */
    @Override
    public void showOnChainIntro() {
        if (onChainDialog == null) {
            onChainDialog = new PopupDialog(getActivity(), 4);
            onChainDialog.title = LocalizationManager.getInstance().getLocalizedString(R.string.send_amount_view_toggle_onchain).toString();
            onChainDialog.message = LocalizationManager.getInstance().getLocalizedString(R.string.onchain_intro).toString();
            onChainDialog.rightText = getResources().getString(R.string.popup_button_close);
            onChainDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    ((SendContract.SendPresenter) getPresenter()).openCoinSelector();
                }
            });
        }
        if (!onChainDialog.isShowing()) {
            onChainDialog.show();
        }
    }

    @Override
    public void hideOnChainIntro() {
        if (onChainDialog != null && onChainDialog.isShowing()) {
            onChainDialog.dismiss();
        }
    }

    /**
     * Built and shown in the same way as the on-chain intro. Its right button asks the presenter
     * to show the no-balance hint.
     */
    @Override
    public void showConvertTip() {
        if (convertTipDialog == null) {
            convertTipDialog = new PopupDialog(getActivity(), 4);
            convertTipDialog.title = LocalizationManager.getInstance().getLocalizedString(R.string.send_amount_view_toggle_convert).toString();
            convertTipDialog.message = LocalizationManager.getInstance().getLocalizedString(R.string.send_amount_view_text_autoconvert_tips).toString();
            convertTipDialog.rightText = getResources().getString(R.string.popup_button_close);
            convertTipDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    ((SendContract.SendPresenter) getPresenter()).showNoBalanceHint();
                }
            });
        }
        if (!convertTipDialog.isShowing()) {
            convertTipDialog.show();
        }
    }

    @Override
    public void hideConvertTip() {
        if (convertTipDialog != null && convertTipDialog.isShowing()) {
            convertTipDialog.dismiss();
        }
    }

    /**
     * Switches the segwit container into its discount state: it is not shifted, the discount row
     * is visible, the original fee row is hidden, and a tap hides the keyboard.
     */
    @Override
    public void showSegwitDiscount(String percent) {
        View segwitContent = checkedContent.findViewById(R.id.fl_segwit_content);
        segwitContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SendContract.SendPresenter) getPresenter()).hideKeyboard();
            }
        });
        segwitContent.setVisibility(View.VISIBLE);
        segwitContent.setTranslationY(0);
        View segwitOffLayout = segwitContent.findViewById(R.id.ll_segwit_off_layout);
        View segwitOriginFee = segwitContent.findViewById(R.id.rl_segwit_origin_fee);
        segwitOffLayout.setVisibility(View.VISIBLE);
        segwitOriginFee.setVisibility(View.GONE);
        TextView noticeText = (TextView) segwitContent.findViewById(R.id.tv_segwit_note);
        noticeText.setText(LocalizedStrings.getFormattedArg0(getActivity(), R.string.send_amount_view_button_discount, percent));
    }

    /**
     * Switches the same container into its original-fee state. It is shifted up by margin10, its
     * click listener is removed, and only the original fee row is visible.
     */
    @Override
    public void showSegwitOriginFee(String fee) {
        View segwitContent = checkedContent.findViewById(R.id.fl_segwit_content);
        segwitContent.setVisibility(View.VISIBLE);
        segwitContent.setOnClickListener(null);
        segwitContent.setTranslationY(-getResources().getDimensionPixelOffset(R.dimen.margin10));
        View segwitOffLayout = segwitContent.findViewById(R.id.ll_segwit_off_layout);
        View segwitOriginFee = segwitContent.findViewById(R.id.rl_segwit_origin_fee);
        segwitOffLayout.setVisibility(View.GONE);
        segwitOriginFee.setVisibility(View.VISIBLE);

        TextView originFeeText = (TextView) segwitContent.findViewById(R.id.tv_segwit_origin_fee);
        originFeeText.setText(fee);
    }

    /**
     * Also clears the click listener, so a container hidden after showSegwitDiscount no longer
     * hides the keyboard.
     */
    @Override
    public void hideSegwitDiscount() {
        View segwitContent = checkedContent.findViewById(R.id.fl_segwit_content);
        segwitContent.setVisibility(View.GONE);
        segwitContent.setOnClickListener(null);
    }

    @Override
    public void openSegwitAddress() {
        ActivityNavigator.openSegwitAddress(getActivity());
    }

    @Override
    public void close() {
        finishHost();
    }

    @Override
    public void showIncomingFee(String fee) {
        incomingFeeLayout.setVisibility(View.VISIBLE);
        incomingFeeQuestion.setVisibility(View.VISIBLE);
        incomingFeeQuestion.setOnClickListener(feesClickListener);
        // The divider is shown only when the switch row is visible, which matches the rule in
        // setSwitchVisible.
        if (switchLayout.getVisibility() == View.VISIBLE) {
            incomingFeeLine.setVisibility(View.VISIBLE);
        }
        incomingFee.setText(fee);
    }

    /**
     * Clears the question listener as well as hiding the row, so the fees screen cannot be opened
     * from a hidden icon.
     */
    @Override
    public void hideIncomingFee() {
        incomingFeeLayout.setVisibility(View.GONE);
        incomingFeeQuestion.setVisibility(View.GONE);
        incomingFeeQuestion.setOnClickListener(null);
        incomingFeeLine.setVisibility(View.GONE);
    }

    @Override
    public void showFce(String fce) {
        fceText.setVisibility(View.VISIBLE);
        fceText.setText(fce);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the text's space stays in the layout when it is hidden.
     */
    @Override
    public void hideFce() {
        fceText.setVisibility(View.INVISIBLE);
    }

    /**
     * This method and the four below forward to the host activity only when it implements
     * SendCurrencyView. With any other host the call has no effect.
     */
    @Override
    public void showTitle(String label) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showTitle(label);
        }
    }

    @Override
    public void showPaymentInfo(PaymentInfo mPaymentInfo) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showPaymentInfo(mPaymentInfo);
        }
    }

    @Override
    public void showPaymentVerify(PaymentInfo mPaymentInfo) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showPaymentVerify(mPaymentInfo);
        }
    }

    @Override
    public void showFiatFragment(String text) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showFiatFragment(text);
        }
    }

    @Override
    public void showCryptoFragment(String text) {
        if (getActivity() instanceof SendCurrencyView) {
            ((SendCurrencyView) getActivity()).showCryptoFragment(text);
        }
    }

    /**
     * Sticky main-thread subscriber with priority 100. It passes the new coin label to the
     * presenter and then removes the sticky event, so the event is not delivered again on the next
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateEvent(final LabelHolder event) {
        ((SendContract.SendPresenter) getPresenter()).onCoinChanged(event.getLabel());
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Any Token event makes the presenter reload the balance. The token's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSegwitAddressChangedEvent(Token token) {
        ((SendContract.SendPresenter) getPresenter()).retryLoadBalance();
    }

    /**
     * Saves the presenter's current amount under extra_key_sn, which initView reads back through
     * onAmountEdited.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_key_sn", ((SendContract.SendPresenter) getPresenter()).getSendAmount());
    }

    /**
     * The two request codes are checked independently, and each requires RESULT_OK and non-null
     * data. Code 1000 carries a UserProfile under the "data" key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            Bundle bundle = data.getExtras();
            UserProfile user = (UserProfile) bundle.get("data");
            ((SendContract.SendPresenter) getPresenter()).onContactSelected(user);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_FIAT_AND_CRYPTO_ADDRESS_FROM_CONTACT && data != null) {
            String phoneNumber = data.getStringExtra("extra_key_send_number");
            String currencyLable=data.getStringExtra("extra_key_send_code");
            ((SendContract.SendPresenter) getPresenter()).onContactAndAddressChanged(phoneNumber, currencyLable);
        }
    }

    /**
     * Unregisters from EventBus after the base class has finished its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
