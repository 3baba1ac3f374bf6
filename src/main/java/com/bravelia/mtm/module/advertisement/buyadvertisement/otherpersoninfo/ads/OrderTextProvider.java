/*
 * Declares the labels, formatters and color ints that the order-list presenter reads when it turns
 * an order into a row; the Android implementation backs them with resources.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.ads;

public interface OrderTextProvider {
    String getPaymentPendingText();

    String formatRelativeTime(long milliseconds);

    String formatSignedAmount(String amount, String currency, boolean positive);

    String getFundReleasePendingText();

    String getComplaintSubmittedText();

    String getTransactionSuccessfulText();

    String getOrderCanceledText();

    int getSuccessColor();
    int getFailColor();
    int getHighlightColor();
}
