/*
 * Builds ad text from LocalizationManager strings, CurrencyFormat prices and CurrencyUnitManager
 * units. It reads the last-used market from MtmPreferences. The application instance serves as the
 * Context, so formatting does not need an Activity.
 */
package com.bravelia.mtm.module.advmanager.myadv;

import android.content.Context;
import android.text.format.DateUtils;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.bravelia.mtm.util.CurrencyFormat;
import com.bravelia.mtm.util.MtmPreferences;

public class AdvTextProviderImpl implements AdvTextProvider {
    private LocalizationManager localization;
    private Context context;

    public AdvTextProviderImpl() {
        localization = LocalizationManager.getInstance();
        context = MobiApplication.getInstance();
    }

    @Override
    public String formatAdvType(OrderSide order) {
        // Any side other than BUY or SELL, including null, gives an empty string.
        if (order == OrderSide.BUY) {
            return localization.getText(R.string.mtm_text_created_offers_buy).toString();

        } else if (order == OrderSide.SELL) {
            return localization.getText(R.string.mtm_text_created_offers_sale).toString();

        } else {
            return "";
        }
    }

    @Override
    public String formatPrice(String price, String fiatCurrency, String cryptoCurrency) {
        CurrencyUnitManager manager = CurrencyUnitManager.getInstance();

        // Pattern "%s %s/%s" gives the formatted price, then the fiat unit, a slash and the crypto
        // unit. A price P with units F and C becomes "P F/C".
        return String.format("%s %s/%s",
                CurrencyFormat.formatPrice(price, fiatCurrency),
                manager.getDisplayUnit(fiatCurrency),
                manager.getDisplayUnit(cryptoCurrency)
        );
    }

    @Override
    public String formatTradeLimit(String minLimit, String maxLimit, String fiatCurrency) {
        String min = CurrencyFormat.formatPrice(minLimit, fiatCurrency);
        String max = CurrencyFormat.formatPrice(maxLimit, fiatCurrency);

        // Pattern "%s: %s - %s %s" gives the localized label, min, max and the fiat entry label.
        // Label L, limits A and B and label F give "L: A - B F".
        return String.format("%s: %s - %s %s",
                localization.getText(R.string.mtm_text_buy_trade_limit).toString(),
                min, max,
                CurrencyUnitManager.getInstance().getEntryLabel(fiatCurrency));
    }

    @Override
    public String formatTime(long timestamp) {
        // Uses a minimum resolution of one minute. Times within a week are shown relative; older
        // ones switch to an absolute date. FORMAT_ABBREV_ALL abbreviates month and weekday names.
        return DateUtils.getRelativeDateTimeString(
                context,
                timestamp,
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_ALL
        ).toString();
    }

    @Override
    public String disableActionText() {
        return localization.getText(R.string.mtm_button_offer_action_disable).toString();
    }

    @Override
    public String deleteActionText() {
        return localization.getText(R.string.mtm_button_offer_action_delete).toString();
    }

    @Override
    public String enableActionText() {
        return localization.getText(R.string.mtm_button_offer_action_enable).toString();
    }

    @Override
    public String lastCountryCode() {
        // Each last* method reads one preference key as stored. createAdv passes the three results
        // together to the view's openPage.
        return MtmPreferences.getStringValue("mtm_extra_key_last_market_adv_country_code");
    }

    @Override
    public String lastFiatCurrency() {
        return MtmPreferences.getStringValue("mtm_extra_key_last_market_adv_fiat_currency");
    }

    @Override
    public String lastCryptoCurrency() {
        return MtmPreferences.getStringValue("mtm_extra_key_last_market_adv_crypto_currency");
    }
}
