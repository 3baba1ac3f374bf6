// Stand-in for Tencent's MID service (the device id that MTA statistics report under; shrunk to
// com.tencent.a.a.g in the app's build): a plain stand-in on this machine.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Gives this device its statistics id: made once, at random, and kept in the app's preferences.
 */
public class MidService {
    private static final String PREFS_NAME = "mid_stand_in";
    private static final String KEY_MID = "mid";

    public static synchronized String getMid(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY_MID, null);
        if (mid == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            mid = builder.toString();
            prefs.edit().putString(KEY_MID, mid).apply();
        }
        return mid;
    }
}
