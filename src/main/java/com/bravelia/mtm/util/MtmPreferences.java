/*
 * Stores strings and ints in a single SharedPreferences file, "MTM_SP", through static methods.
 * init must run before any read or write, since every accessor hands the saved context to
 * getPreferences. Keys pass through mapKey first, which appends the current account key to six
 * market filter keys so each account keeps its own values; other keys are stored as given.
 */
package com.bravelia.mtm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravelia.mobi.module.core.settings.AccountHelper;

public class MtmPreferences {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }
    public static void saveString(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        getPreferences(appContext).edit().putString(mapKey(key), value).commit();
    }

    public static String getStringValue(String key) {
        return getStringValueOr(key, "");
    }

    public static String getStringValueOr(String key, String defaultValue) {
        String saveKey = mapKey(key);
        return getPreferences(appContext).getString(saveKey, defaultValue);
    }





    public static void saveInt(String key, int value) {
        getPreferences(appContext).edit().putInt(mapKey(key), value).commit();
    }

    public static int getIntValue(String key) {
        return getIntValueOr(key, 0);
    }

    public static int getIntValueOr(String key, int defaultValue) {
        return getPreferences(appContext).getInt(mapKey(key), defaultValue);
    }


    /** 市场广告筛选相关的 key 按账号区分 */
    private static String mapKey(String key) {
        // Null or empty keys come back unchanged and are never suffixed.
        if (TextUtils.isEmpty(key)){
            return key;
        }

        switch (key) {
            case "mtm_extra_key_last_market_adv_country_code":
            case "mtm_extra_key_last_market_adv_fiat_currency":
            case "mtm_extra_key_last_market_adv_crypto_currency":
            case "mtm_extra_key_last_market_adv_sort_code":
            case "mtm_extra_key_last_market_adv_payment_codes":
            case "mtm_extra_key_last_market_adv_online_states":
                // Example: with account key "42", the sort key becomes
                // "mtm_extra_key_last_market_adv_sort_code42".
                key = suffixKey(key);
                break;
        }
        return key;
    }

    public static String suffixKey(String key) {
        return key + AccountHelper.getAccountKey();
    }

    public static SharedPreferences preferences = null;

    /**
     * The context is used only on the first call; after that the cached instance is returned
     * whatever context is passed, and double-checked locking creates it once.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            synchronized (MtmPreferences.class) {
                if (preferences == null) {
                    preferences = context.getSharedPreferences("MTM_SP", Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }



}
