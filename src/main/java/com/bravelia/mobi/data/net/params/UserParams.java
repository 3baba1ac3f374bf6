/*
 * Builds form parameter maps for user account calls, most of them through FormBuilder. Several
 * settings builders serialize a small JSONObject and send its text under the single configuration
 * key, covering auto-convert currency, super-send, favourite currency and wallet order.
 * mobileListJsonParams pairs country codes with mobiles into a JSON array and passes its text to
 * mobileListParams. The identifier builders sign a plain map with HashUtils.hashParams before the
 * hash key is added, and any PIN is hashed before it is stored.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.HashUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form parameter factory for user APIs.
 */
public class UserParams {

    /**
     * Builds a timestamp parameter.
     */
    public static Map<String, String> timestampParams(long timestamp) {
        return FormBuilder.create()
                .put("timestamp", String.valueOf(timestamp))
                .build();
    }

    /**
     * Builds mobile and country parameters.
     */
    public static Map<String, String> mobileCountryParams(String mobile, String countryCode) {
        return FormBuilder.create()
                .put("mobile", mobile)
                .put("country_code", countryCode)
                .build();
    }

    /**
     * Builds mobile, country, and name parameters.
     */
    public static Map<String, String> mobileNameParams(String mobile, String countryCode, String verifyCode) {
        // The verifyCode argument is sent under the name key.
        return FormBuilder.create()
                .put("mobile", mobile)
                .put("country_code", countryCode)
                .put("name", verifyCode)
                .build();
    }

    /**
     * Builds mobile, country, and name parameters.
     */
    public static Map<String, String> mobileNameAddParams(String mobile, String countryCode, String verifyCode) {
        // Produces the same map as mobileNameParams.
        return FormBuilder.create()
                .put("mobile", mobile)
                .put("country_code", countryCode)
                .put("name", verifyCode)
                .build();
    }

    /**
     * Builds mobile list parameters.
     */
    public static Map<String, String> mobileListParams(String mobileList, boolean isAdd) {
        FormBuilder formBuilder  = FormBuilder.create();
        formBuilder.put("mobile_list_json", mobileList);
        // add_mobi_user is present only when isAdd is true. False leaves the key out instead of
        // sending false.
        if(isAdd) formBuilder.put("add_mobi_user","true");

        return  formBuilder.build();
    }

    /**
     * Builds mobile list parameters from JSON arrays.
     */
    public static Map<String, String> mobileListJsonParams(List<String> countryCodeList,List<String> mobileList, boolean isAdd) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        int usize = CollectionUtils.size(countryCodeList);
        // Pairs are built only when both lists have the same non-zero size. A mismatch or empty
        // input sends an empty array, whose text is [].
        if (usize>0 && usize == CollectionUtils.size(mobileList)) {
            for (int i = 0; i < usize; i++) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("country_code", countryCodeList.get(i));
                    jsonObject.put("mobile", mobileList.get(i));
                } catch (JSONException e) {
                    // A failed put is printed, and the possibly partial object is still added, so
                    // positions stay aligned with the input lists.
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
        }

       return mobileListParams(jsonArray.toString(),isAdd);
    }

    /**
     * Builds auto-convert configuration parameters.
     */
    public static Map<String, String> autoConvertParams(String defaultCurrency) {
        FormBuilder formBuilder = FormBuilder.create();

        JSONObject jsonObject = new JSONObject();
        try {
            // defaultCurrency must not be null because toUpperCase is called on it. An input of
            // usd gives {"AutoConvertCurrency":"USD"} as the configuration text.
            jsonObject.put("AutoConvertCurrency", defaultCurrency.toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        formBuilder.put("configuration", jsonObject.toString());

        return  formBuilder.build();
    }

    /**
     * Builds super-send configuration parameters.
     */
    public static Map<String, String> superSendParams(boolean superSendState) {
        FormBuilder formBuilder = FormBuilder.create();

        JSONObject jsonObject = new JSONObject();
        try {
            // The flag is stored as the string 1 or 0 inside the JSON, not as a JSON boolean.
            jsonObject.put("SuperSend", superSendState ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        formBuilder.put("configuration", jsonObject.toString());

        return  formBuilder.build();
    }

    /**
     * Builds favorite currency configuration parameters.
     */
    public static Map<String, String> favoriteCurrencyParams(String currencyCode) {
        FormBuilder formBuilder = FormBuilder.create();

        JSONObject jsonObject = new JSONObject();
        try {
            // currencyCode must not be null for the same reason, and it is upper-cased before it
            // is stored.
            jsonObject.put("FavoriteCurrency", currencyCode.toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        formBuilder.put("configuration", jsonObject.toString());

        return  formBuilder.build();
    }

    /**
     * Builds a client event ID parameter.
     */
    public static Map<String, String> clientEventParams(String eventId) {
        return FormBuilder.create()
                .put("client_event_id", eventId)
                .build();
    }

    /**
     * Joins a list of strings with commas and trims the last comma.
     */
    public static String joinStringList(List<String> list) {
        StringBuffer stringBuff = new StringBuffer();

        int count = CollectionUtils.size(list);

        for (int i = 0; i < count; i++) {
            String str = list.get(i);
            stringBuff.append(str + ",");
        }
        // Works like TransactionParams.joinListString: each item gets a comma, and the last one is
        // removed, so an empty list gives an empty string.
        if (stringBuff.length() > 0) {
            stringBuff.deleteCharAt(stringBuff.length() - 1);
        }
        return stringBuff.toString();
    }

    /**
     * Builds wallet sort configuration parameters.
     */
    public static Map<String, String> walletSortParams(boolean isCryptoWallet, List<String> mainCoinList) {
        FormBuilder formBuilder = FormBuilder.create();

        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject walletJsonObject = new JSONObject();
            int usize = CollectionUtils.size(mainCoinList);

            for (int i = 0; i < usize; i++) {
                // Each coin maps to its list position, so BTC then ETH with isCryptoWallet true
                // gives {"cryptowalletsort":{"BTC":0,"ETH":1}}. A repeated coin keeps the later
                // index because put replaces the earlier mapping.
                walletJsonObject.put(mainCoinList.get(i), i);
            }

            jsonObject.put(isCryptoWallet ? "cryptowalletsort":"fiatwalletsort", walletJsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        formBuilder.put("configuration", jsonObject.toString());

        return  formBuilder.build();
    }

    /**
     * Builds identifier parameters with a hash.
     */
    public static Map<String, String> identifierOnlyParams(String identifier) {
        // The hash is computed from a map holding only identifier, so it signs that value alone.
        Map<String, String> params = new HashMap<>();
        params.put("identifier", identifier);
        return FormBuilder.create()
                .putAll(params)
                .put("hash", HashUtils.hashParams(params))
                .build();
    }

    /**
     * Builds identifier and pin parameters with a hash.
     */
    public static Map<String, String> identifierPinParams(String identifier, String pin) {
        Map<String, String> params = new HashMap<>();
        params.put("identifier", identifier);
        // The pin is hashed before it is both sent and signed, so the signature covers the hashed
        // form.
        params.put("pin", HashUtils.hash(pin));
        return FormBuilder.create()
                .putAll(params)
                .put("hash", HashUtils.hashParams(params))
                .build();
    }
}
