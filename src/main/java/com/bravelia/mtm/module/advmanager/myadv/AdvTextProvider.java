/*
 * Supplies the display strings for an ad: side, price, trade limit, relative time and action
 * labels. It also supplies the last country, fiat and crypto currency stored for posting an ad.
 */
package com.bravelia.mtm.module.advmanager.myadv;

import com.bravelia.mtm.module.core.types.OrderSide;

public interface AdvTextProvider {
    String formatAdvType(OrderSide order);

    String formatPrice(String price, String fiatCurrency, String cryptoCurrency);

    String formatTradeLimit(String minLimit, String maxLimit, String fiatCurrency);

    String formatTime(long timestamp);

    String disableActionText();

    String deleteActionText();

    String enableActionText();

    String lastCountryCode();

    String lastFiatCurrency();

    String lastCryptoCurrency();
}
