/*
 * Lets the list presenter build rows without touching resources, by providing state texts, state
 * colors, relative times and signed amounts.
 */
package com.bravelia.mtm.module.advmanager.tradeend.list;

import android.support.annotation.ColorInt;

public interface TradeItemFormatter {
    String formatTime(long time);

    String formatAmount(String amount, String currency, boolean incoming);

    String getSuccessText();

    int getSuccessColor();

    String getCanceledText();

    @ColorInt
    int getFailColor();
}
