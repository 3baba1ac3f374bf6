/*
 * Screen contract SendCurrencyActivity implements: set the title, stack a wallet chooser list, or
 * show payment details or verification.
 */
package com.bravelia.mobi.module.transaction.send.currency;

public interface SendCurrencyView {

    void showTitle(String code);

    void showFiatFragment(String currencyType);

    void showCryptoFragment(String currencyType);

    void showEthAllFragment(String currencyType);

    void showBtcAllFragment(String currencyType);

    void showPaymentInfo(PaymentInfo info);

    void showPaymentVerify(PaymentInfo info);
}
