/*
 * The screen that enters an amount to send is split into a passive view and a presenter.
 * AmountView holds only display calls: show or hide rows, set texts, open dialogs, and hand
 * results to the host screen. Presenter receives each user action and lifecycle value from the
 * view and decides which AmountView calls to make in reply.
 */
package com.bravelia.mobi.module.transaction.send.currency.amount;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfo;

public interface SendAmountContract {
    interface AmountView extends ActionListener, BaseView {

        void showConvertMode();

        /**
         * The fragment uses integer as the cap on integer digits and decimal as the number of
         * decimal digits, applied in that order before the text is reformatted.
         */
        void setAmountFormat(int decimal, int integer);

        /**
         * The fragment passes both values to a RetryDialogFragment as its type and message, with a
         * fixed third argument of 0.
         */
        void showVerifyDialog(int fromPage, String sn);

        void forwardCurrency(PaymentInfo paymentInfo);

        void setRawAmount(String raw);

        void navigateToSendResult(String sn, SendMode mode);

        void showMidRow(String name, String fee);

        void showUserInfo(String imageUrl, String name, String mobile);

        void setCurrencyUnit(String currencySymbol, boolean allowChange);

        void setSwitchVisible(boolean visible);

        void showOnChainMode();

        void forwardCurrencySelected(PaymentInfo paymentInfo);

        void setLabelOneText(String text);

        void showLabelOneAndTwo(String availableBalance, String convertAmount);

        void setAmountHighlight(boolean highlight);

        void showAvailableAmount();

        void showApproxValue(String value);

        void setSendEnabled(boolean enabled);

        void showIncomingFee(String bean);

        void showAddressFields();

        void showMaxBalance(String bean);

        void uncheckSwitch();

        void forwardAmount(String amount);

        void hideCheckedContent();

        void forwardMessage(String text);

        void hideIncomingFee();

        void forwardAddress(String address);

        void showFailureDialog();

        void showFce(String text);

        void showSegwitDiscount(String discountString);

        void dismissFailureDialog();

        void showSegwitOriginFee(String fee);

        void refresh();

        void hideFce();

        void showOnChainIntro();

        void dismissOnChainIntro();

        void dismissAutoConvertTips();

        void hideSegwit();

        void openHelp();

        void showAutoConvertTips();
    }

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<AmountView> {
        void onSendClicked();

        void onAddressSelected(String address);

        void onSwitchChanged(boolean checked);

        /**
         * The fragment reads every value from its argument bundle, so missing strings arrive as ""
         * and a missing flag as false, never null.
         */
        void initArguments(boolean allowChangeCurrency, String countryCode, String mobile, String currencyCode,
                           String amount);

        void onCurrencyClicked();

        void onAmountChanged(String raw);

        void onRetryClicked();

        void onMessageChanged(String message);

        void onCancelClicked();

        /**
         * restoreSn takes back the value getSn returned when instance state was saved, and may
         * receive null if none was stored.
         */
        void restoreSn(String sn);

        String getSn();

        void onUseMaxClicked();

        void onSwitchToOnChain();

        void onOnChainIntroClicked();

        void onSwitchToConvert();

        void onAutoConvertTipsClicked();

        void onSegwitAddressChanged();

        void onSegwitClicked();
    }
}
