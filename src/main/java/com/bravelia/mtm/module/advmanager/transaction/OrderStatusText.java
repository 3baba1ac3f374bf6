/*
 * Supplies the user-facing strings for order dialogs, status labels and action buttons, fetching
 * each one from the shared LocalizationManager singleton. It also formats timestamps and signed
 * currency amounts. The three dialog-text methods share one pattern: a null or unhandled
 * DialogType yields an empty string, while ORDER_CONFIRM_DEPOSIT and ORDER_PAY each map to a fixed
 * resource. Both fields are taken once from singletons when the object is built, and nothing
 * changes them afterwards.
 */
package com.bravelia.mtm.module.advmanager.transaction;

import android.content.Context;
import android.text.format.DateUtils;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mtm.util.CurrencyFormat;

public class OrderStatusText implements OrderTextProvider {

    private LocalizationManager localizer = LocalizationManager.getInstance();
    /**
     * Application-wide context captured at construction and used only by formatAmount to build
     * relative date strings.
     */
    private Context context = MobiApplication.getInstance();

    @Override
    public String getDialogTitle(DialogType status) {
        // Always empty whatever the status, so dialogs built from this provider carry no title.
        return "";
    }

    @Override
    public String getDialogMessage(DialogType status) {
        String text;
        // Null is checked before the switch because switching on a null enum reference throws
        // NullPointerException.
        if (status == null) {
            text = "";
        } else {
            switch (status) {
                case ORDER_CONFIRM_DEPOSIT:
                    text = localizer.getText(R.string.mtm_text_password_note).toString();
                    break;
                case ORDER_PAY:
                    text = localizer.getText(R.string.mtm_text_popup_order_payment_buyer).toString();
                    break;
                // Any other DialogType value falls back to an empty message.
                default:
                    text = "";
                    break;
            }
        }
        return text;
    }

    @Override
    public String getDialogConfirmText(DialogType status) {
        String text;
        if (status == null) {
            text = "";
        } else {
            switch (status) {
                case ORDER_CONFIRM_DEPOSIT:
                    text = localizer.getText(R.string.mtm_button_popup_close).toString();
                    break;
                case ORDER_PAY:
                    text = localizer.getText(R.string.mtm_button_popup_home).toString();
                    break;
                default:
                    text = "";
                    break;
            }
        }
        return text;
    }

    @Override
    public String getDialogCancelText(DialogType status) {
        String text;
        if (status == null) {
            text = "";
        } else {
            switch (status) {
                case ORDER_CONFIRM_DEPOSIT:
                    // The deposit-confirmation dialog's cancel button uses the same release
                    // resource that getCancelPayActionLabel returns.
                    text = localizer.getText(R.string.mtm_button_order_release).toString();
                    break;
                case ORDER_PAY:
                    text = localizer.getText(R.string.mtm_button_popup_view_details).toString();
                    break;
                default:
                    text = "";
                    break;
            }
        }
        return text;
    }

    @Override
    public String formatAmount(long now) {
        // The argument is treated as epoch milliseconds and rendered relative to the current time.
        // The smallest unit is a minute, and anything older than a week is shown as an absolute
        // date. The time of day follows the relative part, with all names abbreviated.
        return DateUtils.getRelativeDateTimeString(context, now, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
    }

    @Override
    public String formatCounterparty(String currency, String amount, boolean set) {
        // A true flag gives a leading plus sign and false gives a minus. For example, set=false
        // produces "- " followed by whatever CurrencyFormat.formatAmount returns for that currency
        // and amount; one space always separates the sign from the amount.
        String symbol = set ? "+" : "-";
        String major = CurrencyFormat.formatAmount(currency, amount, true);
        return String.format("%s %s", symbol, major);
    }

    @Override
    public String getBuyingStatus() {
        return localizer.getText(R.string.mtm_text_order_type_payment_pending).toString();
    }

    @Override
    public String getSellingStatus() {
        return localizer.getText(R.string.mtm_text_order_type_pending_fund_release).toString();
    }

    @Override
    public String getDoneStatus() {
        return localizer.getText(R.string.mtm_text_order_type_complaint_submitted).toString();
    }

    @Override
    public String getViewActionLabel() {
        return localizer.getText(R.string.mtm_button_order_payment).toString();
    }

    @Override
    public String getCancelActionLabel() {
        return localizer.getText(R.string.mtm_button_contact_seller).toString();
    }

    @Override
    public String getPayActionLabel() {
        return localizer.getText(R.string.mtm_button_contact_buyer).toString();
    }

    @Override
    public String getCancelPayActionLabel() {
        return localizer.getText(R.string.mtm_button_order_release).toString();
    }

    @Override
    public String getConfirmActionLabel() {
        return localizer.getText(R.string.mtm_button_complaint_submit_evidence).toString();
    }

}
