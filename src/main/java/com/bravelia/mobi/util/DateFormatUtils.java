/*
 * Formats millisecond timestamps into fixed date patterns, and picks a 24-hour or 12-hour pattern
 * from the device setting.
 */
package com.bravelia.mobi.util;

import android.text.format.DateFormat;

import com.bravelia.mobi.MobiApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    public static String formatMonthDayWeek(long time){

        String type1 = "MM-dd EEEE";
        return format2(type1, time);
    }

    public static String formatDate(long time){
        String type1 = "yyyy-MM-dd";
        return format2(type1, time);
    }

    public static String formatDateTime(long time){

        String _24hour = "yyyy-MM-dd HH:mm";
        String _12hour = "yyyy-MM-dd h:mm a";

        // Reads the user's clock preference through the application context; the 12-hour pattern
        // gives times like "3:05 PM".
        boolean is24Hour = DateFormat.is24HourFormat(MobiApplication.getInstance());

        return format2(is24Hour? _24hour : _12hour, time);
    }

    /**
     * A new SimpleDateFormat on each call avoids sharing that non-thread-safe class. It uses the
     * default locale and time zone.
     */
    public static String format2(String format,long time){
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(new Date(time));
    }
}
