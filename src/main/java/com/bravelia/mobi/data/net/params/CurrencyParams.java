/*
 * Builds parameter maps for currency requests through FormBuilder, with one static helper per
 * request shape.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;
import java.util.Map;

public class CurrencyParams {

    private static final String KEY_DEFAULT_CURRENCY = "default_currency";
    private static final String KEY_CURRENCY_CODE = "currency_codes";
    private static final String KEY_IS_HIDDEN = "is_hidden";

    public static String passThrough(String code){
        return code;
    }

    public static Map<String, String> defaultCurrencyParams(String defaultCurrency){
        FormBuilder builder = FormBuilder.create();
        builder.putNonEmpty(KEY_DEFAULT_CURRENCY, defaultCurrency);
        return builder.build();
    }

    /**
     * Joins the codes with commas, lowercases them and inverts isShow. For example, codes [BTC,
     * ETH] with isShow true give currency_codes=btc,eth and is_hidden=0.
     */
    public static Map<String, String> currencyCodesParams(List<String> codes, boolean isShow){
        StringBuffer currencyCodes = new StringBuffer();
        for (int i = 0; i < CollectionUtils.size(codes); i++) {
            currencyCodes.append(codes.get(i) + ",");
        }
        // Drops the trailing comma left by the loop. The length check skips this when nothing was
        // appended, because deleteCharAt(-1) would throw.
        if (currencyCodes.length() > 0) currencyCodes.deleteCharAt(currencyCodes.length() - 1);

        FormBuilder builder = FormBuilder.create();
        builder.putNonEmpty(KEY_CURRENCY_CODE, currencyCodes.toString().toLowerCase());
        builder.putNonEmpty(KEY_IS_HIDDEN, isShow ? "0" : "1");
        return builder.build();
    }

}
