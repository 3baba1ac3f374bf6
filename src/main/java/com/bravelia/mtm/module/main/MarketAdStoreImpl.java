/*
 * Implements the market ad store on top of app-wide singletons. Localized text comes from one
 * LocalizationManager held by the instance. Last-used filter values are read from and written to
 * MtmPreferences under fixed keys. Labels are built from string resources, CurrencyUnitManager
 * entry labels and the Formatter and CurrencyFormat helpers. No state is kept here apart from the
 * localizer reference.
 */
package com.bravelia.mtm.module.main;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mtm.module.core.format.Formatter;
import com.bravelia.mtm.util.CurrencyFormat;
import com.bravelia.mtm.util.MtmPreferences;

public class MarketAdStoreImpl implements MarketAdStore {

    /**
     * Fetched once when the store is created and shared by every method that needs text.
     */
    private LocalizationManager localizer = LocalizationManager.getInstance();

    @Override
    public String localize(String key) {
        // The key is first mapped through CurrencyLabels.currencyKey, so callers pass the plain
        // key rather than the translation key.
        return localizer.translate(CurrencyLabels.currencyKey(key)).toString();
    }

    @Override
    public Long getServerTime() {
        return PrefsStore.getCurrentAccountId();
    }

    @Override
    public void setLastMarketSide(int side) {
        // Each setter and its getter must use the same key string; if only one is changed, the
        // stored value can no longer be read back.
        MtmPreferences.saveInt("mtm_extra_key_last_market_adv_side", side);
    }

    @Override
    public int getLastMarketSide() {
        return MtmPreferences.getIntValue("mtm_extra_key_last_market_adv_side");
    }

    @Override
    public void setLastCountryCode(String code) {
        MtmPreferences.saveString("mtm_extra_key_last_market_adv_country_code", code);
    }

    @Override
    public String getLastCountryCode() {
        return MtmPreferences.getStringValue("mtm_extra_key_last_market_adv_country_code");
    }

    @Override
    public void setLastFiatCurrency(String currency) {
        MtmPreferences.saveString("mtm_extra_key_last_market_adv_fiat_currency", currency);
    }

    @Override
    public String getLastFiatCurrency() {
        return MtmPreferences.getStringValue("mtm_extra_key_last_market_adv_fiat_currency");
    }

    @Override
    public void setLastCryptoCurrency(String currency) {
        MtmPreferences.saveString("mtm_extra_key_last_market_adv_crypto_currency", currency);
    }

    @Override
    public String getLastCryptoCurrency() {
        return MtmPreferences.getStringValue("mtm_extra_key_last_market_adv_crypto_currency");
    }

    @Override
    public void setLastSortCode(String code) {
        MtmPreferences.saveString("mtm_extra_key_last_market_adv_sort_code", code);
    }

    @Override
    public String getLastSortCode() {
        return MtmPreferences.getStringValue("mtm_extra_key_last_market_adv_sort_code");
    }

    @Override
    public String getCurrencyButtonText(String currency, boolean isBuy) {
        // isBuy chooses the buy or the sale button string, and the currency's entry label is
        // filled into it.
        return LocalizedStrings.getString(MobiApplication.getInstance(),
                isBuy ? R.string.mtm_button_buy_currency : R.string.mtm_button_sale_currency,
                CurrencyUnitManager.getInstance().getEntryLabel(currency));
    }

    @Override
    public String getPaymentMethodName(int id) {
        return Formatter.formatCount(id);
    }

    @Override
    public String getPaymentMethodName(String methodName) {
        return Formatter.formatAmount(methodName);
    }

    @Override
    public String getTradeLimitText(String amountMin, String amountMax, String fiatCurrency) {

        // Both bounds are formatted for the same fiat currency, so the two sides of the range
        // always match.
        String amountMinString = CurrencyFormat.formatPrice(amountMin, fiatCurrency);
        String amountMaxString = CurrencyFormat.formatPrice(amountMax, fiatCurrency);

        // Produces the limit label, then the two formatted bounds around a dash, then the
        // currency's entry label; for bounds 10 and 500, that gives the label, "10 - 500" and the
        // unit, as far as formatPrice leaves the numbers unchanged.
        return String.format("%s %s - %s %s",
                localizer.getText(R.string.mtm_text_buy_trade_limit).toString(),
                amountMinString, amountMaxString,
                CurrencyUnitManager.getInstance().getEntryLabel(fiatCurrency));
    }

    @Override
    public String getSideLabel(Integer side) {
        // Side 1 maps to the sale label and side 2 to the buy label; any other value gives an
        // empty string. The comparison unboxes side, so a null argument throws
        // NullPointerException.
        if (side == 1) {
            return localizer.getText(R.string.mtm_list_type_sale).toString();
        } else if (side == 2) {
            return localizer.getText(R.string.mtm_list_type_buy).toString();
        }
        return "";
    }

}
