/*
 * Turns raw ad fields into display labels: a side label, a buy or sell currency button label, and
 * a min–max limit line.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist;

import com.bravelia.mtm.module.core.types.OrderSide;

public interface AdsFormatter {
    String getSideLabel(OrderSide side);
    String getLimitRangeText(String minAmount, String maxAmount, String currencyCode);
    String getSideCurrencyLabel(String currencyCode, boolean isBuyAdv);
}
