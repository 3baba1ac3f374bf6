package com.bravelia.mobi.module.transaction.send.currency.address;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfo;

/**
 * The interface of Address MVP
 */
public interface AddressContract {

    /**
     * Screen side of the send-by-address flow; the presenter drives every change here, and
     * host-activity callbacks only act when the host is a SendCurrencyView.
     */
    interface AddressView extends BaseView, ActionListener {
        /**
         * Set currency unit
         *
         * @param currencyUnit    Currency unit
         * @param isShowDropArrow Whether show the drop arrow
         */
        void setCurrencyUnit(String currencyUnit, boolean isShowDropArrow);

        /**
         * Set amount format
         *
         * @param degree        number of decimal digits
         * @param maxDecimal    maximum number of integer digits
         */
        void setAmountFormat(int degree, int maxDecimal);

        /**
         * Set the text of the address input
         *
         * @param currency The address text
         */
        void setAddress(String currency);

        /**
         * Set the clear view visible
         *
         * @param visible     Whether is visible
         */
        void setClearVisible(boolean visible);

        /**
         * Takes the unformatted amount; the amount field applies its own grouping and decimal
         * format.
         */
        void setRawAmount(String rawAmount);

        /**
         * True shows the amount in red, false in the normal text colour.
         */
        void setAmountTextColor(boolean red);


        /**
         * Set the available balance
         *
         * @param balance The balance
         */
        void setAvailableBalance(String balance);

        /**
         * On selected currency
         *
         * @param info The payment info
         */
        void onCurrencySelected(PaymentInfo info);

        /**
         * On address checked
         *
         * @param address Tip address if has
         * @param doSend  Whether to send
         */
        void onAddressChecked(String address, boolean doSend);

        /**
         * Passes updated payment info to the host for the verify step, unlike onCurrencySelected,
         * which only shows it.
         */
        void onCurrencyUpdated(PaymentInfo info);

        /**
         * On address save
         *
         * @param address The tip address
         */
        void onAddressSaved(String address);

        /**
         * Show tag view
         *
         * @param tag       Currency whose tag title and hint are shown
         */
        void showTag(String tag);

        /**
         * Replaces the tag field text, which fires onTagChanged back to the presenter.
         */
        void setTagText(String tagText);

        void hideTag();

        void openTagPage();

        void hideFce();

        void showFce(String fce);

        void setSendEnabled(boolean enabled);

        void showRetryDialog();

        void dismissRetryDialog();

        void resetView();

        /**
         * Posts a Badge event before opening the result page for the given mode and address.
         */
        void openSendPage(String address, SendMode mode);

        void setFeeText(String feeText);

        void setAmountTips(String address);

        void notifyActivityAddress(String address);

        void showAmountTips();

        void openAddressDetail(String address);

        void showInvalidAddress(String currency);

        /**
         * The id and code go straight into a retry dialog; the view does not read them.
         */
        void showVerifyDialog(int verifyId, String verifyCode);

        void showSegwitDiscount(String text);

        void showSegwitOriginFee(String text);

        void hideSegwitDiscount();
    }

    /**
     * Expects initialize before other input callbacks, and restoreSn before initialize when state
     * is restored.
     */
    interface AddressPresenter extends Presenter<AddressView> {
        /**
         * Initialize the address
         *
         * @param address The address
         * @param tag       The tag
         */
        void initialize(boolean allowChangeCurrency, String address, String tag, String currencyCode, String amount);

        /**
         * When clear the address
         */
        void onClearClick();

        /**
         * When address changed
         *
         * @param address the address string
         */
        void onAddressChanged(String address);

        /**
         * When amount changed
         *
         * @param amount the amount string
         */
        void onAmountChanged(String amount);

        /**
         * When currency click
         */
        void onCurrencyClick();

        /**
         * When tag changed
         *
         * @param tag the tag string
         */
        void onTagChanged(String tag);

        /**
         * When use maximum amount
         */
        void onUseMaxClick();

        /**
         * Update the new address when address saved
         *
         * @param address The tip address
         */
        void onAddressUpdated(String address);

        /**
         * When scan click
         */
        void onScanClick();

        /**
         * When send click
         */
        void onSendClick();

        /**
         * Hands back the value from getSn saved in the instance state, so a recreated screen
         * continues with it.
         */
        void restoreSn(String sn);

        void onScanResult(QrPayload qrPayload);

        void onCancel();

        void onRetry();

        /**
         * Read in onSaveInstanceState; may return null, which is then stored as is.
         */
        String getSn();

        /**
         * Fired by a Token event on the main thread.
         */
        void onSegwitChanged();

        void onSegwitDiscountClick();
    }
}
