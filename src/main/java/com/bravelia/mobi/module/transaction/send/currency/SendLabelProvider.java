/*
 * Supplies the localized labels and address text the send screens display.
 */
package com.bravelia.mobi.module.transaction.send.currency;

public interface SendLabelProvider {

    String getNetworkFeeLabel();

    String formatAddress(String address);

    String getTotalLabel();

    String getAutoConvertLabel();

    String getIncludedLabel();
}
