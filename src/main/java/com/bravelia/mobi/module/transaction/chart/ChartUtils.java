/*
 * Static helpers that supply the query values for the chart web page: a coin symbol, the saved
 * language code, the default coin in upper case, and the time zone offset in whole hours.
 */
package com.bravelia.mobi.module.transaction.chart;

import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.settings.AccountHelper;

import java.util.TimeZone;

public class ChartUtils {

    /**
     * Matches only lowercase codes: btc, eth and ltc map to their upper-case forms and bcc maps to
     * BCH. Null or any other code, including upper-case input such as BTC, gives an empty string.
     */
    public static String getCoinSymbol(String currency_code) {
        String object = "";
        if (currency_code == null) {
            return object;
        }
        switch (currency_code) {
            case "btc":
                object = currency_code.toUpperCase();
                break;
            case "bcc":
                object = "BCH";
                break;
            case "eth":
                object = currency_code.toUpperCase();
                break;
            case "ltc":
                object = currency_code.toUpperCase();
                break;
            default:
                object = "";
                break;
        }
        return object;
    }

    public static String getLanguage() {
        return LocaleManager.getInstance().getSavedServerCode();
    }

    public static String getRegion() {
        return AccountHelper.getDefaultCoin().toUpperCase();
    }

    /**
     * Divides the raw offset in milliseconds down to whole hours. Integer division truncates
     * toward zero and daylight saving is not included, so UTC+5:30 gives 5 and UTC-3:30 gives -3.
     */
    public static int getTimeZoneOffset() {
        return (TimeZone.getDefault().getRawOffset() / 60/60/1000);
    }

}
