/*
 * Declares the two sides of the convert screen: View is what the screen shows (the two wallet
 * sides, pair rates, amounts, swap state, errors, loading and the result), and ConvertActions is
 * the presenter the screen drives with amount edits, swap, wallet choice and convert taps. Amounts
 * cross in both directions as StringBuffer, and wallets are passed as coin name strings. The rules
 * for when each view method is called belong to the implementations.
 */
package com.bravelia.mobi.module.convert;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Transaction;

public interface ConvertContract {

    /**
     * Implemented by the screen; the presenter calls these to show amounts, rate, fee, loading and
     * the convert result.
     */
    interface View extends BaseView {
        void start();

        /**
         * decimalDigits and symbol come with each side, so the view can limit input and label each
         * amount separately.
         */
        void showFirstSide(String icon, String walletName, String balance, int decimalDigits, String symbol);

        void showSecondSide(String icon, String walletName, String balance, int decimalDigits, String symbol);

        void showRateUpdating();

        void showPairRates(String sourceToTarget, String targetToSource);

        void updatePairRates(String sourceToTarget, String targetToSource);

        void playSwapAnimation();

        void setSourceAmount(StringBuffer amount);

        void setTargetAmount(StringBuffer amount);

        void setSwapState(boolean xChange, boolean yChange);

        void openWalletChooser(String fromCoin, String toCoin);

        void hideError();

        void showInsufficientFee(String sourceSymbol, String fee);

        void showInsufficientBalance();

        /**
         * isSource picks which of the two amounts is below the threshold.
         */
        void showBelowThreshold(boolean isSource);

        void setSubmitEnabled(boolean enabled);

        void resetSourceAmountColor();

        void resetTargetAmountColor();

        void openFeesLimits();

        void showExchangeResult(Transaction transaction);

        void showLoading();

        void hideLoading();

        void showError(int code, String msg);
    }

    /**
     * Called by the screen; it loads rate, balance and amounts and starts the swap or convert.
     */
    interface ConvertActions extends Presenter<View> {
        /**
         * selectedClicked is stored and later returned by isSelectedClicked.
         */
        void initWallets(String fromCoin, String toCoin, boolean selectedClicked);

        void onSourceAmountChanged(StringBuffer amount);

        void onTargetAmountChanged(StringBuffer amount);

        void setSourceInputActive(boolean active);

        void onHelpClicked();

        void onSwitchClicked();

        void onSwitchAnimationEnd();

        void onSelectSourceWallet();

        void onSelectTargetWallet();

        void onConvertClicked();

        void onConvertAllClicked();

        void onLabelUpdated(String label);

        String getSourceWallet();

        String getTargetWallet();

        boolean isSelectedClicked();
    }
}
