/*
 * Converts and formats currency amounts held as integers of a smallest unit. CurrencyUnitManager
 * supplies two counts per currency, read through unitDecimals and displayDigits and clamped at
 * zero: the places between the smallest and the display unit, and the fraction digits shown.
 * Conversion shifts the decimal point by the first count, and formatting truncates to the second
 * with English grouping. Many methods are plain aliases.
 */
package com.bravelia.mobi.util;

import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Amounts are kept as integers in a currency's smallest unit and shown in the unit the user chose
 * for it (for example bits for btc), with that unit's number of fraction digits.
 */
public class CurrencyMath {

    /**
     * English keeps the grouping comma and the decimal point fixed whatever the device locale.
     */
    public static final Locale locale = Locale.ENGLISH;

    /** 除法精度：16 位，向下舍入 */
    private static final MathContext mathContext = new MathContext(16, RoundingMode.DOWN);

    /**
     * Decimal places between the smallest unit and the chosen display unit, never negative.
     */
    private static int unitDecimals(String currency) {
        // Because of the clamp, a negative count from the manager acts as zero, and amounts are
        // then not shifted at all.
        return Math.max(CurrencyUnitManager.getInstance().getNetAvailable(currency), 0);
    }

    /**
     * Fraction digits shown in the chosen display unit, never negative.
     */
    private static int displayDigits(String currency) {
        return Math.max(CurrencyUnitManager.getInstance().getBalance(currency), 0);
    }

    /**
     * One display unit in smallest units, for example 100 for bits (8 - 6 places).
     */
    public static BigDecimal decimalScale(String currency) {
        return BigDecimal.ONE.movePointRight(unitDecimals(currency));
    }

    /**
     * The smallest amount, in smallest units, that still shows at the display precision.
     */
    public static BigDecimal unitScale(String currency) {
        // Example: 8 unit places and 2 display digits shift one by 6, giving 1000000; when display
        // digits exceed the places, the shift clamps to zero, giving 1.
        return BigDecimal.ONE.movePointRight(Math.max(unitDecimals(currency) - displayDigits(currency), 0));
    }

    /**
     * Smallest units to display units, exact; a text that is not a number throws
     * NumberFormatException.
     */
    public static BigDecimal fromSmallestUnits(String amount, String currency) {
        // movePointLeft keeps every digit: with 2 places, "1234" becomes 12.34; a null amount
        // throws NullPointerException at trim.
        return new BigDecimal(amount.trim()).movePointLeft(unitDecimals(currency));
    }

    /**
     * Display units to smallest units, exact; "1.5" bits gives 150. A text that is not a number
     * throws NumberFormatException.
     */
    public static BigDecimal toSmallestUnits(String amount, String currency) {
        return new BigDecimal(amount.trim()).movePointRight(unitDecimals(currency));
    }

    public static BigDecimal parseAmount(String amount, String currency) {
        return toSmallestUnits(amount, currency);
    }

    /**
     * Rounds a display amount to the display precision, up or down (away from or toward zero).
     */
    public static BigDecimal roundToCurrencyScale(BigDecimal amount, boolean roundUp, String currency) {
        // Example with 2 display digits: 1.239 gives 1.23 down and 1.24 up, and -1.239 up gives
        // -1.24, since rounding works on the magnitude.
        return amount.setScale(displayDigits(currency), roundUp ? RoundingMode.UP : RoundingMode.DOWN);
    }

    public static BigDecimal roundAmount(BigDecimal amount, boolean roundUp, String currency) {
        return roundToCurrencyScale(amount, roundUp, currency);
    }

    /**
     * An amount times a rate, at full precision; invalid texts count as zero.
     */
    public static BigDecimal multiply2(String amount, String rate) {
        return AmountUtils.multiply(amount, rate);
    }

    public static BigDecimal convert(String amount, String rate) {
        return multiply2(amount, rate);
    }

    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return a.multiply(b);
    }

    /** 除法：任一参数为 null 时返回 ZERO */
    public static BigDecimal safeDivide(BigDecimal dividend, BigDecimal divisor) {
        if (dividend == null || divisor == null) return BigDecimal.ZERO;
        // The quotient is cut to 16 significant digits, rounding down. A zero divisor still
        // throws.
        return dividend.divide(divisor, mathContext);
    }

    /**
     * A balance of at least one displayable unit; a null profile has none.
     */
    public static boolean isAtLeastUnit(Profile profile) {
        if (profile == null) {
            return false;
        }
        // Parses the profile's getPhone value leniently and compares it with unitScale of
        // getAvatar, both in smallest units; with unitScale 100, a value of 99 gives false and 100
        // gives true.
        return AmountUtils.parse(profile.getPhone(), true).compareTo(unitScale(profile.getAvatar())) >= 0;
    }

    /**
     * Formats a display amount: English grouping, truncated to the display precision. btc markets
     * keep trailing zeros; hasSign appends the unit after a space, as in "1.5 LTC".
     */
    public static String formatCurrency(String amount, String currency, boolean hasSign) {
        // A null currency returns an empty string before any CurrencyUnitManager lookup.
        if (currency == null) {
            return "";
        }
        int digits = displayDigits(currency);
        // A new NumberFormat is made on each call, since NumberFormat instances are not
        // thread-safe.
        NumberFormat nf = NumberFormat.getNumberInstance(locale);
        nf.setRoundingMode(RoundingMode.DOWN);
        nf.setMaximumFractionDigits(digits);
        // For btc markets the minimum equals the maximum, so 1.5 with 4 digits shows as 1.5000;
        // other currencies drop trailing zeros and show 1.5.
        if (MarketUtil.isBtcMarket(currency)) {
            nf.setMinimumFractionDigits(digits);
        }
        // Truncation example with 2 digits: 1234.567 formats as 1,234.56; an invalid amount prints
        // as zero.
        String result = nf.format(AmountUtils.parse(amount, true));
        if (hasSign) {
            result = result + " " + CurrencyUnitManager.getInstance().getDisplayUnit(currency);
        }
        return result;
    }

    /**
     * Formats an amount given in smallest units.
     */
    public static String formatValue(String amount, String currency, boolean hasSign) {
        // A rate of "1" makes the product equal to the amount itself.
        return formatValue(amount, String.valueOf(1), currency, hasSign);
    }

    public static String formatValue(String amount, String currency) {
        return formatValue(amount, currency, false);
    }

    /**
     * Formats amount times rate, both read as smallest units of the given currency.
     */
    public static String formatValue(String amount, String rate, String currency, boolean hasSign) {
        if (currency == null) {
            return "";
        }
        // Example with 2 unit places: amount "150" and rate "2" give 300, shifted to 3.00 display
        // units before formatting.
        BigDecimal value = AmountUtils.multiply(amount, rate).movePointLeft(unitDecimals(currency));
        return formatCurrency(value.toPlainString(), currency, hasSign);
    }

    public static String formatDisplay(String amount, String currency, boolean hasSign) {
        return formatValue(amount, currency, hasSign);
    }

    public static String formatAmount(String amount, String currency) {
        return formatValue(amount, currency, false);
    }

    /**
     * The profile's balance in its own currency; a null profile gives an empty string.
     */
    public static String formatAmount(Profile profile, boolean hasSign) {
        return profile == null ? "" : formatValue(profile.getPhone(), profile.getAvatar(), hasSign);
    }

    public static String formatAmount(Profile profile) {
        return formatAmount(profile, false);
    }

    /**
     * Smallest units as a plain display number, exact and without grouping, for example
     * "0.0015"; an input field can take it back as it is.
     */
    public static String formatRaw(String amount, String currency) {
        BigDecimal value = fromSmallestUnits(amount, currency);
        // Zero returns "0" directly whatever its scale; otherwise, with 2 places, "150" gives
        // 1.50, stripped to "1.5".
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /**
     * The number with exactly scale fraction digits, truncated, for example "0.00" for scale 2.
     */
    public static String formatFixed(int scale, String amount) {
        // Negative scales clamp to zero; with scale 2, "3.999" truncates to "3.99" and "-3.999" to
        // "-3.99".
        return AmountUtils.parse(amount, true).setScale(Math.max(scale, 0), RoundingMode.DOWN).toPlainString();
    }

    /**
     * "from ≈ to"; reverse puts the target side first.
     */
    public static String formatApprox(String from, String to, boolean reverse) {
        // The separator is the almost-equal sign U+2248 with a space on each side.
        return reverse ? to + " \u2248 " + from : from + " \u2248 " + to;
    }
}
