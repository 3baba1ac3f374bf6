/*
 * Formats a count of seconds for labels, either as a rounded number of minutes or as a countdown
 * clock.
 */
package com.bravelia.mobi.util;

import java.util.Locale;

/**
 * Durations given in seconds, as text.
 */
public class TimeUtils {

    /**
     * Whole minutes, rounded, for a label such as "3 minutes"; 90 seconds give "2".
     */
    public static String formatDuration(long seconds) {
        // Dividing by 60.0 keeps the fraction for rounding: 89 seconds is 1.48 and gives "1", and
        // 30 seconds is 0.5 and rounds up to "1".
        return String.valueOf(Math.round(seconds / 60.0));
    }

    public static String formatMinutes(long seconds) {
        return formatDuration(seconds);
    }

    /**
     * A running countdown as "mm:ss", or "h:mm:ss" from one hour on; a negative value shows
     * "00:00".
     */
    public static String formatCountdown(long seconds) {
        long value = Math.max(seconds, 0);
        // For example, 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as "1:02:05". 125
        // seconds is shown as "02:05".
        long hours = value / 3600;
        long minutes = value % 3600 / 60;
        long secs = value % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }
}
