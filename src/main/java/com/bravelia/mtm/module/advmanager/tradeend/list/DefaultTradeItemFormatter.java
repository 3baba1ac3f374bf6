/*
 * Supplies the texts, colors and formatted values that the trade list presenter puts into each
 * OrderItem. It uses the application context for resources and LocalizationManager for the
 * localized state texts.
 */
package com.bravelia.mtm.module.advmanager.tradeend.list;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.format.DateUtils;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mtm.util.CurrencyFormat;

public class DefaultTradeItemFormatter implements TradeItemFormatter {

    private LocalizationManager localization;

    private Context context;

    /**
     * Both come from app-wide singletons, so the formatter needs no constructor arguments.
     */
    public DefaultTradeItemFormatter() {
        this.localization = LocalizationManager.getInstance();
        this.context = MobiApplication.getInstance();
    }

    @Override
    public String formatTime(long time) {
        // Gives a relative string with minute resolution, using abbreviated relative wording.
        // Times within a week read as relative, and older ones fall back to an absolute date.
        return DateUtils.getRelativeDateTimeString(context, time,
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    @Override
    public String formatAmount(String amount, String currency, boolean incoming) {
        // Prefixes a sign and a space: incoming amounts start with "+ " and outgoing ones with "-
        // ".
        String displayCurrency = (incoming ? "+" : "-") + " " + CurrencyFormat.formatAmount(amount, currency, true);
        return displayCurrency;
    }

    @Override
    public String getSuccessText() {
        return localization.getText(R.string.mtm_text_order_type_transaction_successful).toString();
    }

    @Override
    @ColorInt
    public int getSuccessColor() {
        return context.getResources().getColor(R.color.trade_item_success_color);
    }

    @Override
    public String getCanceledText() {
        return localization.getText(R.string.mtm_text_order_type_order_canceled).toString();
    }

    @Override
    @ColorInt
    public int getFailColor() {
        return context.getResources().getColor(R.color.trade_item_fail_color);
    }
}
