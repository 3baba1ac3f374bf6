/*
 * Sends Android log messages only when logging is enabled and the tag and message are both
 * non-empty. The single-argument overloads use a fixed default tag.
 */
package com.bravelia.mobi.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Off by default, so nothing is logged until setEnabled(true) is called.
     */
    public static boolean enabled = false;

    private static String defaultTag = "BTCC";

    public static void setEnabled(boolean enabled){
        Logger.enabled = enabled;
    }

    public static void info(String tag, String message){
        if(enabled && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.i(tag, message);
        }
    }

    public static void debug(String tag, String message){
        if(enabled && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message){
        if(enabled && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.e(tag, message);
        }
    }

    public static void warn(String tag, String message){
        if(enabled && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.w(tag, message);
        }
    }

    /**
     * The overloads without a tag log under defaultTag and skip empty messages.
     */
    public static void info(String message){
        if(enabled && !TextUtils.isEmpty(message)) {
            Log.i(defaultTag, message);
        }
    }

    public static void debug(String message){
        if(enabled && !TextUtils.isEmpty(message)) {
            Log.d(defaultTag, message);
        }
    }

    public static void error(String message){
        if(enabled && !TextUtils.isEmpty(message)) {
            Log.e(defaultTag, message);
        }
    }

    public static void warn(String message){
        if(enabled && !TextUtils.isEmpty(message)) {
            Log.w(defaultTag, message);
        }
    }
}
