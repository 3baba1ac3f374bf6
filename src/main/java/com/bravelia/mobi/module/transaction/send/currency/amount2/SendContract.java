/*
 * Presenter and view pair for the phone-number send screen. The presenter receives the UI's
 * events: text edits, taps, switch changes, results from contact and selector screens, and state
 * restore. The view exposes the display and navigation commands the presenter can issue back.
 */
package com.bravelia.mobi.module.transaction.send.currency.amount2;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfo;

public interface SendContract {

    interface SendPresenter extends Presenter<SendView> {

        /**
         * Called once by the fragment's initView with the newInstance arguments. Missing values
         * arrive as "" or false.
         */
        void setupSend(boolean multiCurrency, String countryCode, String phoneNumber, String coinLabel, String sendAmount);

        void openCountrySelector();

        void onContactSelected(UserProfile userProfile);

        void onRecipientChanged(String to);

        void onCoinChanged(String coinLabel);

        /**
         * Receives the amount editor's raw buffer on every text change. onAmountEdited is used for
         * an amount restored from saved state.
         */
        void onAmountChanged(String amount);

        void showFeeInfo();

        void openCoinSelector();

        void showMaxAmount();

        /**
         * Read by the fragment in onSaveInstanceState, and the value is later passed back through
         * onAmountEdited.
         */
        String getSendAmount();

        void onSendSwitchChecked(boolean isChecked);

        void hideKeyboard();

        void retryLoadBalance();

        void onRemarkChanged(String remark);

        void onSendConfirmed();

        void onCoinIconClick();

        void onAmountEdited(String sn);

        void openAddressPicker();

        void showNoBalanceHint();

        void onRetryLoad();

        void onAddContactClick();

        /**
         * Receives the phone number and currency label returned for the contact-and-address
         * request.
         */
        void onContactAndAddressChanged(String phoneNumber, String currencyLabel);
    }

    /**
     * Commands the presenter uses to drive the screen. In the fragment, the show and hide methods
     * for the same element switch it between VISIBLE and GONE, except hideFce, which uses
     * INVISIBLE.
     */
    interface SendView extends ActionListener, BaseView {

        void setupConvertSwitch();

        void setupOnChainSwitch();

        void setPhoneNumber(String phoneNumber);

        void showCountryCode(String iconUrl, String code, int countryCode);

        void openCountrySelector();

        void hideRateLoading();

        void hideUserInfo();

        void showRateLoading();

        void showUserInfo(String userImg, String name);

        /**
         * The argument order is decimals first and then integer digits. The fragment applies both
         * before refreshing the text.
         */
        void setAmountLimits(int maxDecimals, int maxInputDigits);

        void setAmountText(String sn);

        void setAmountTextRed(boolean isRed);

        void setSwitchVisible(boolean isVisible);

        void showAutoConvertLabels();

        void hideCheckedContent();

        void setMaxBalance(String balanceText);

        void showCurrencyUnit(String label, boolean canSelect);

        void uncheckSwitch();

        void setLabelOneText(String address);

        void setLabelTwoText(String fee);

        void showOnChainMode();

        void showMidLabel(String fromAddress, String changeAddress);

        void setLabelOneAndTwoText(String changeAddress, String fee);

        void setSendEnabled(boolean isEnable);

        void showSendResult(String sn, SendMode mode);

        void showVerifyError(int verifyType, String message);

        void showRetryDialog();

        void dismissRetryDialog();

        void showOnChainIntro();

        void hideOnChainIntro();

        void showConvertTip();

        void hideConvertTip();

        void showSegwitDiscount(String percent);

        void showSegwitOriginFee(String fee);

        void hideSegwitDiscount();

        void openSegwitAddress();

        void close();

        /**
         * The fragment shows the fee row and shows its divider only if the switch row is visible.
         */
        void showIncomingFee(String format);

        void hideIncomingFee();

        void showFce(String fce);

        void hideFce();

        void showTitle(String label);

        void showPaymentInfo(PaymentInfo mPaymentInfo);

        void showPaymentVerify(PaymentInfo mPaymentInfo);

        void showFiatFragment(String text);

        void showCryptoFragment(String text);
    }

}
