/*
 * Static text conversions for counts and amounts: an int becomes its decimal digits, a string
 * passes through, and null becomes "". For example formatCount(1200) gives "1200" with no
 * grouping. formatCount and formatAmount only forward to format.
 */
package com.bravelia.mtm.module.core.format;

/**
 * Text of the counts and labels shown on market user and ad rows: a number in decimal digits, a
 * text as it is, null as "".
 */
public final class Formatter {

    private Formatter() {
    }

    public static String format(int value) {
        return String.valueOf(value);
    }

    public static String format(String value) {
        return value == null ? "" : value;
    }

    public static String formatCount(int value) {
        return format(value);
    }

    public static String formatAmount(int value) {
        return format(value);
    }

    public static String formatAmount(String value) {
        return format(value);
    }
}
