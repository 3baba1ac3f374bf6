/*
 * Resolves dialog texts from localized string resources, with one switch on OrderTextType for each
 * text slot. A null or unlisted type yields an empty string rather than null, so callers can hand
 * results straight to a dialog. Titles are empty for every type. The cancel dialog's body is built
 * separately, by filling numbers into a template.
 */
package com.bravelia.mtm.module.orderdetail;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.util.NumberFormatter;

public class LocalizedOrderTexts implements OrderTextProvider {
    /**
     * Each call looks its resource up again through this instance; no text is kept between calls.
     */
    private LocalizationManager localizer = LocalizationManager.getInstance();

    @Override
    public String getTitle(OrderTextType type) {
        // Every type gets an empty title, null included.
        return "";
    }

    @Override
    public String getCancelNote(int count, long totalOfPublished, int minute) {
        String countStr = String.valueOf(count);
        // Only the total goes through NumberFormatter; count and minute become plain decimal
        // strings.
        String totalStr = NumberFormatter.format(totalOfPublished);
        String minuteStr = String.valueOf(minute);
        String mintu = LocalizationManager.getInstance().getString3(R.string.mtm_text_creat_deadline_minutes).toString();
        // Placeholders 0 to 3 receive count, minute, the formatted total and the deadline-minutes
        // text, in that order. The minute goes into slot 1 ahead of the total in slot 2, although
        // the parameters list the total first. With count 3 and minute 15, slot 0 becomes "3" and
        // slot 1 becomes "15".
        return LocalizedStrings.fillArg3(LocalizedStrings.fillArg2(LocalizedStrings.fillArg1(LocalizedStrings.fillArg0(localizer.getString3(R.string.mtm_text_popup_cancel_note).toString(), countStr), minuteStr), totalStr), mintu);
    }

    @Override
    public String getMessage(OrderTextType type) {
        if (type == null) {
            return "";
        }

        String right;
        switch (type) {
            case ORDER_CONFIRM_DEPOSIT:
                right = localizer.getString3(R.string.mtm_text_password_note).toString();
                break;
            case ORDER_PAY:
                right = localizer.getString3(R.string.mtm_text_popup_order_payment_buyer).toString();
                break;
            case PAYMENT_NUMBER:
                right = localizer.getString3(R.string.mtm_text_order_payment_reference_explain).toString();
                break;
            // ORDER_CANCEL lands here, because the cancel dialog's body comes from getCancelNote
            // instead.
            default:
                right = "";
                break;
        }
        return right;
    }

    @Override
    public String getLeftButtonText(OrderTextType type) {
        if (type == null) {
            return "";
        }

        String left;
        switch (type) {
            case ORDER_CANCEL:
                left = localizer.getString3(R.string.mtm_button_popup_close).toString();
                break;
            case ORDER_CONFIRM_DEPOSIT:
                left = localizer.getString3(R.string.mtm_button_popup_close).toString();
                break;
            case ORDER_PAY:
                left = localizer.getString3(R.string.mtm_button_popup_home).toString();
                break;
            // PAYMENT_NUMBER falls through to here, so its dialog gets an empty left label.
            default:
                left = "";
                break;
        }
        return left;
    }

    @Override
    public String getRightButtonText(OrderTextType type) {
        if (type == null) {
            return "";
        }
        String right;

        switch (type) {
            case ORDER_CANCEL:
                right = localizer.getString3(R.string.mtm_button_popup_confirm_cancellation).toString();
                break;
            case ORDER_CONFIRM_DEPOSIT:
                right = localizer.getString3(R.string.mtm_button_order_release).toString();
                break;
            case ORDER_PAY:
                right = localizer.getString3(R.string.mtm_button_popup_view_details).toString();
                break;
            case PAYMENT_NUMBER:
                right = localizer.getString3(R.string.mtm_button_popup_close).toString();
                break;

            default:
                right = "";
                break;
        }
        return right;
    }
}
