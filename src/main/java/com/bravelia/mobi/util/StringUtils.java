/*
 * Null-safe string helpers in which null behaves as empty text: length gives 0, isEmpty and
 * isBlank give true, and nullToEmpty gives "". isValid, isEqual, emptyIfNull, normalize, sanitize
 * and clean are the same calls under other names. None of them trims or filters anything.
 */
package com.bravelia.mobi.util;

import java.util.Locale;

/**
 * Null-safe string checks; a null text counts as empty everywhere.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        int length = length(text);
        for (int i = 0; i < length; i++) {
            // Character.isWhitespace covers spaces, tabs and line breaks but not the no-break
            // space U+00A0, so a text made only of that character is not blank.
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A label counts as valid once it holds any text.
     */
    public static boolean isValid(CharSequence text) {
        return !isEmpty(text);
    }

    public static int length(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Two nulls are equal; a null never equals a non-null text.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        // Different lengths answer false before any string is built. Equal lengths compare the
        // content, so a StringBuilder and a String with the same characters are equal.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        if (a == null || b == null) {
            // With exactly one null, a == b is false; with two nulls it is true.
            return a == b;
        }
        return a.equalsIgnoreCase(b);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String emptyIfNull(String text) {
        return nullToEmpty(text);
    }

    /**
     * Request values are sent as empty strings rather than null.
     */
    public static String normalize(String text) {
        return nullToEmpty(text);
    }

    public static String sanitize(String text) {
        return nullToEmpty(text);
    }

    public static String clean(String text) {
        return nullToEmpty(text);
    }
}
