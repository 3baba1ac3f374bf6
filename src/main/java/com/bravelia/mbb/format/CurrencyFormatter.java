/*
 * Turns raw integer-style amount strings into display text for a currency. formatValueInCurrency
 * multiplies the amount by a rate and divides by ten to the power of the currency's decimal count
 * from CurrencyUnitManager. It then hands the result to formatDecimal, which groups digits in
 * English style, cuts down to the currency's display digits and can append the unit label.
 * formatBalance, formatAmount and formatValue all funnel into this path with a rate of 1.
 */
package com.bravelia.mbb.format;

import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.util.AmountUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormatter {

    /**
     * Division keeps at most 16 significant digits and truncates toward zero rather than rounding.
     */
    private static final MathContext MATH_CONTEXT = new MathContext(16, RoundingMode.DOWN);
    public static final Locale LOCALE = Locale.ENGLISH;
    private static BigDecimal TEN = AmountUtils.toBigDecimal(10);

    public static String formatBalance(Profile profile, boolean isYo) {
        // A null profile yields an empty string; otherwise getPhone is taken as the amount and
        // getAvatar as the currency id.
        return profile == null ? "" : formatValue(profile.getPhone(), profile.getAvatar(), isYo);
    }

    public static String formatAmount(String amount, String currencyId) {
        return formatValue(amount, currencyId, false);
    }

    public static String formatValue(String amount, String currencyId, boolean isYo) {
        return formatValueInCurrency(amount, String.valueOf(1), currencyId, isYo);
    }

    public static String formatValueInCurrency(String amount, String rate, String currencyId, boolean isYo) {
        if (currencyId == null) return "";

        int decimalsOfCurrency = CurrencyUnitManager.getInstance().getNetAvailable(currencyId, true);

        BigDecimal amountValue = AmountUtils.toBigDecimal(amount);
        BigDecimal rateValue = AmountUtils.toBigDecimal(rate);

        // amount * rate, scaled down by the currency's decimal places
        BigDecimal currencyValue = amountValue.multiply(rateValue)
                .divide(TEN.pow(clampToZero(decimalsOfCurrency)), MATH_CONTEXT)
                ;

        // Example: amount 150000000, rate 1 and 8 decimals give 1.5; with 4 display digits
        // formatDecimal prints "1.5", or "1.5000" for a BTC-market id.
        return formatDecimal(currencyValue.toString(), currencyId, isYo);
    }

    public static String formatDecimal(String bignumValue, String currencyId, boolean isYo) {
        if(currencyId == null) return "";

        CurrencyUnitManager unitManager = CurrencyUnitManager.getInstance();
        int digits = unitManager.getBalance(currencyId, true);
        BigDecimal decimal = AmountUtils.toBigDecimal(bignumValue);

        NumberFormat nf = NumberFormat.getNumberInstance(LOCALE);
        nf.setRoundingMode(RoundingMode.DOWN);
        nf.setMaximumFractionDigits(digits);

        // Only BTC-market ids are padded to the full digit count; other currencies drop trailing
        // zeros.
        if(MarketUtil.isBtcMarket(currencyId)) {
            nf.setMinimumFractionDigits(digits);
        }

        String result = nf.format(decimal);

        if(isYo) {
            result += " " + unitManager.getEntryLabel(currencyId);
        }

        return result;
    }

    /**
     * Negative decimal counts become 0, since BigDecimal.pow throws on a negative exponent.
     */
    private static int clampToZero(int i) {
        return i < 0 ? 0 : i;
    }

}
