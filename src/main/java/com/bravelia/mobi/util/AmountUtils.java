/*
 * Parses decimal strings into BigDecimal and builds comparison, product, difference and sum on top
 * of one parse method. parse turns text that StringUtils.isBlank accepts into zero and trims the
 * rest. The two-argument form chooses between throwing on bad text and returning zero. All
 * arithmetic uses the lenient form; the many other names are aliases of parse, multiply, sum,
 * compare and signum with no behaviour of their own.
 */
package com.bravelia.mobi.util;

import java.math.BigDecimal;

/**
 * Amount arithmetic on decimal strings. A null or empty text reads as zero; with zeroIfInvalid
 * set, a text that is not a number also reads as zero instead of throwing NumberFormatException.
 */
public class AmountUtils {

    public static BigDecimal parse(String text) {
        if (StringUtils.isBlank(text)) {
            return BigDecimal.ZERO;
        }
        // Trimming lets padded input such as " 1.50 " parse; the text's scale is kept, so "1.50"
        // has scale 2 and does not equal "1.5" under equals.
        return new BigDecimal(text.trim());
    }

    public static BigDecimal parse(String text, boolean zeroIfInvalid) {
        // With zeroIfInvalid false, the NumberFormatException from the BigDecimal constructor
        // reaches the caller.
        if (!zeroIfInvalid) {
            return parse(text);
        }
        try {
            return parse(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal parseAmount(String text) {
        return parse(text);
    }

    public static BigDecimal parseAmount(String text, boolean zeroIfInvalid) {
        return parse(text, zeroIfInvalid);
    }

    public static BigDecimal parseSafely(String text, boolean zeroIfInvalid) {
        return parse(text, zeroIfInvalid);
    }

    public static BigDecimal toBigDecimal(long value) {
        return BigDecimal.valueOf(value);
    }

    public static BigDecimal toBigDecimal(String text) {
        return parse(text);
    }

    public static BigDecimal toBigDecimal(String text, boolean zeroIfInvalid) {
        return parse(text, zeroIfInvalid);
    }

    public static BigDecimal toDecimal(long value) {
        return BigDecimal.valueOf(value);
    }

    public static BigDecimal toDecimal(String text) {
        return parse(text);
    }

    public static BigDecimal toDecimal(String text, boolean zeroIfInvalid) {
        return parse(text, zeroIfInvalid);
    }

    public static BigDecimal toDecimalSafe(String text, boolean zeroIfInvalid) {
        return parse(text, zeroIfInvalid);
    }

    public static BigDecimal toNumber(String text, boolean zeroIfInvalid) {
        return parse(text, zeroIfInvalid);
    }

    /**
     * The fraction is dropped, so "12.9" gives 12; an invalid text gives 0.
     */
    public static int toInt(String text) {
        // Values beyond the int range keep only the low 32 bits of the whole part, as
        // BigDecimal.intValue does.
        return parse(text, true).intValue();
    }

    /**
     * -1, 0 or 1; an invalid text counts as zero.
     */
    public static int signum(String text) {
        return parse(text, true).signum();
    }

    public static int signOf(String text) {
        return signum(text);
    }

    /**
     * Numeric comparison, so "1.0" equals "1"; invalid texts count as zero.
     */
    public static int compare(String a, String b) {
        return parse(a, true).compareTo(parse(b, true));
    }

    public static int compareAmounts(String a, String b) {
        return compare(a, b);
    }

    public static BigDecimal multiply(String a, String b) {
        // Exact product with no rounding: the scales add, so "1.5" times "0.25" is 0.375 with
        // scale 3.
        return parse(a, true).multiply(parse(b, true));
    }

    public static BigDecimal multiplyAmounts(String a, String b) {
        return multiply(a, b);
    }

    public static BigDecimal multiplyAsString(String a, String b) {
        return multiply(a, b);
    }

    /**
     * The amount times the rate, at full precision.
     */
    public static BigDecimal scaleByRate(String amount, String rate) {
        return multiply(amount, rate);
    }

    public static BigDecimal subtract(String a, String b) {
        // Invalid texts count as zero, so subtracting "abc" from "5" gives 5.
        return parse(a, true).subtract(parse(b, true));
    }

    /**
     * A null array gives zero, and null or invalid entries add nothing; for example, "1", "2.5"
     * and "x" sum to 3.5.
     */
    public static BigDecimal sum(String[] amounts) {
        BigDecimal total = BigDecimal.ZERO;
        if (amounts != null) {
            for (String amount : amounts) {
                total = total.add(parse(amount, true));
            }
        }
        return total;
    }

    public static BigDecimal sumAmounts(String... amounts) {
        return sum(amounts);
    }

    /**
     * An outgoing transfer's cost: the amount plus its fees.
     */
    public static BigDecimal getCostInString(String amount, String fee, String extraFee) {
        // Example: amount "10", fee "0.5" and a null extra fee give 10.5.
        return sumAmounts(amount, fee, extraFee);
    }

    public static BigDecimal getCreditInString(String[] amounts) {
        return sum(amounts);
    }
}
