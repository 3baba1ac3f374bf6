/*
 * Builds ad display labels from localized string resources, with amounts formatted through
 * CurrencyFormat and currency names taken from CurrencyUnitManager.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.bravelia.mtm.util.CurrencyFormat;

public class AdsFormatterImpl implements AdsFormatter {

    /**
     * Captures the localization singleton once, when the formatter is created.
     */
    private LocalizationManager localization = LocalizationManager.getInstance();

    @Override
    public String getSideLabel(OrderSide side) {
        // Starts empty, so a null side or any side other than BUY or SELL yields an empty label.
        String label = "";
        if (side == OrderSide.BUY) {
            label = localization.getText(R.string.mtm_text_created_offers_buy).toString();
        } else if (side == OrderSide.SELL) {
            label = localization.getText(R.string.mtm_text_created_offers_sale).toString();
        }
        return label;
    }

    @Override
    public String getSideCurrencyLabel(String currencyCode, boolean isBuyAdv) {
        // isBuyAdv picks the buy or sell template, and the currency's entry label fills its format
        // argument.
        return LocalizedStrings.getString(MobiApplication.getInstance(),
                isBuyAdv ? R.string.mtm_button_buy_currency : R.string.mtm_button_sale_currency, CurrencyUnitManager.getInstance().getEntryLabel(currencyCode));
    }

    @Override
    public String getLimitRangeText(String minAmount, String maxAmount, String currencyCode) {
        // 交易限额 123456.4567 - 234567.3345 EUR
        minAmount = CurrencyFormat.formatPrice(minAmount, currencyCode);
        // The parameters are reassigned locally, and both bounds are formatted for the same
        // currency code.
        maxAmount = CurrencyFormat.formatPrice(maxAmount, currencyCode);
        // Produces the limit label, the minimum, a dash, the maximum, then the currency entry
        // label, each separated by single spaces.
        String amount = String.format("%s %s - %s %s", localization.getText(R.string.mtm_text_buy_trade_limit).toString(),
                minAmount, maxAmount, CurrencyUnitManager.getInstance().getEntryLabel(currencyCode));
        return amount;
    }
}
