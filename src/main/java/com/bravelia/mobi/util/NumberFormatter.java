/*
 * Turns decimal text and numbers into display strings. Decimal text goes through AmountUtils.parse
 * and then setScale with HALF_UP. Doubles go through a Locale.ENGLISH NumberFormat, so separators
 * do not follow the device language. formatPercent and the two-argument format are the same call
 * as formatDecimal.
 */
package com.bravelia.mobi.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Plain numbers, percentages and grouped counts as text, in English notation.
 */
public class NumberFormatter {

    /**
     * A decimal text rounded half up to at most two places, without trailing zeros or grouping,
     * so an input field can take it back; "5.000" gives "5". An invalid text counts as zero.
     */
    public static String format(String number) {
        BigDecimal value = AmountUtils.parse(number, true).setScale(2, RoundingMode.HALF_UP);
        // A zero is answered directly as "0", so "0.004", which rounds to 0.00, prints "0".
        // Otherwise "1.005" rounds to 1.01 and "2.50" prints "2.5".
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /**
     * A fraction as a percentage with the given fraction digits, rounded half up: 0.2 with 0
     * digits gives "20%".
     */
    public static String formatDecimal(double fraction, int digits) {
        NumberFormat format = NumberFormat.getPercentInstance(Locale.ENGLISH);
        // HALF_UP replaces the format's default rounding, so 0.125 with 0 digits gives "13%"
        // rather than "12%".
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMinimumFractionDigits(digits);
        // Setting the minimum and maximum equal fixes the digit count, so 0.2 with 2 digits gives
        // "20.00%".
        format.setMaximumFractionDigits(digits);
        return format.format(fraction);
    }

    public static String formatPercent(double fraction, int digits) {
        return formatDecimal(fraction, digits);
    }

    public static String format(double fraction, int digits) {
        return formatDecimal(fraction, digits);
    }

    /**
     * A whole number with English grouping: 1200 gives "1,200".
     */
    public static String format(long number) {
        return NumberFormat.getIntegerInstance(Locale.ENGLISH).format(number);
    }

    /**
     * A decimal text rounded half up to exactly the given places: "1.23456" to 4 gives "1.2346".
     * An invalid text counts as zero.
     */
    public static String roundTo(String number, int places) {
        // The scale is exact, so "1.2" to 3 gives "1.200". toPlainString keeps large or small
        // values out of exponent notation.
        return AmountUtils.parse(number, true).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }
}
