/*
 * Supplies the Android-backed text and colors for order rows: relative times through DateUtils,
 * signed amounts through CurrencyFormat, status labels through LocalizationManager and status
 * colors from app resources. Each method only looks up or formats a value, and the only state it
 * keeps is the two fields set at construction.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.ads;

import android.content.Context;
import android.text.format.DateUtils;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mtm.util.CurrencyFormat;

public class AndroidOrderTextProvider implements OrderTextProvider {
    /**
     * Both singletons are read once, when the provider is constructed, and every call below reuses
     * them.
     */
    private LocalizationManager localization = LocalizationManager.getInstance();
    private Context context = MobiApplication.getInstance();

    @Override
    public String formatRelativeTime(long milliseconds) {
        // Times less than a week from now read as relative, at minute resolution; older ones fall
        // back to a date with time, with names abbreviated.
        return DateUtils.getRelativeDateTimeString(context, milliseconds, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
    }

    @Override
    public String formatSignedAmount(String amount, String currency, boolean positive) {
        // Puts a sign and a space in front, so positive true gives "+ " followed by
        // CurrencyFormat's text and false gives "- " followed by it.
        return String.format("%s %s", positive ? "+" : "-", CurrencyFormat.formatAmount(amount, currency, true));
    }

    @Override
    public String getPaymentPendingText() {
        return localization.getText(R.string.mtm_text_order_type_payment_pending).toString();
    }

    @Override
    public String getFundReleasePendingText() {
        return localization.getText(R.string.mtm_text_order_type_pending_fund_release).toString();
    }

    @Override
    public String getComplaintSubmittedText() {
        return localization.getText(R.string.mtm_text_order_type_complaint_submitted).toString();
    }

    @Override
    public String getTransactionSuccessfulText() {
        return localization.getText(R.string.mtm_text_order_type_transaction_successful).toString();
    }

    @Override
    public String getOrderCanceledText() {
        return localization.getText(R.string.mtm_text_order_type_order_canceled).toString();
    }

    @Override
    public int getSuccessColor() {
        return context.getResources().getColor(R.color.trade_item_success_color);
    }

    @Override
    public int getFailColor() {
        return context.getResources().getColor(R.color.trade_item_fail_color);
    }

    @Override
    public int getHighlightColor() {
        return context.getResources().getColor(R.color.yellow_edb025);
    }
}
