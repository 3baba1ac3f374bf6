/*
 * Declares what the market ad screen needs from outside: localized text, the last-used filter
 * values (side, country, fiat and crypto currency, sort) kept between visits, and ready-made
 * labels for buttons, payment methods, trade limits and sides.
 */
package com.bravelia.mtm.module.main;

public interface MarketAdStore {

    String localize(String key);

    Long getServerTime();

    void setLastMarketSide(int side);

    int getLastMarketSide();

    void setLastCountryCode(String code);

    String getLastCountryCode();

    void setLastFiatCurrency(String currency);

    String getLastFiatCurrency();

    void setLastCryptoCurrency(String currency);

    String getLastCryptoCurrency();

    void setLastSortCode(String code);

    String getLastSortCode();

    String getCurrencyButtonText(String currency, boolean isBuy);

    String getPaymentMethodName(int id);

    String getPaymentMethodName(String methodName);

    String getTradeLimitText(String amountMin, String amountMax, String fiatCurrency);

    String getSideLabel(Integer side);

}
