/*
 * Builds parameter maps for KYC and card requests and masks card numbers for display. Apart from
 * pagedParams, these fill plain HashMaps directly. They therefore carry no hash entry and keep
 * null values that FormBuilder would drop.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

public class KycParams {

    public static Map<String, String> kycParams(
            String currency,
            String realName,
            String birthday,
            String address,
            String city,
            String country,
            String zipCode,
            String deliveryType,
            String paymentCurrency,
            String snapKey,
            String pin) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("currency", currency);
        signParams.put("realname", realName);
        signParams.put("birthday", birthday);
        signParams.put("address", address);
        signParams.put("city", city);
        signParams.put("country", country);
        signParams.put("zipCode", zipCode);
        signParams.put("deliveryType", deliveryType);
        signParams.put("paymentCurrency", paymentCurrency);
        signParams.put("snapKey", snapKey);
        // The PIN is sent only after HashUtils.hash, and deviceHash is read from PrefsStore at
        // call time.
        signParams.put("pin", HashUtils.hash(pin));
        signParams.put("deviceHash", PrefsStore.getDevicesIdTimes());
        return signParams;
    }

    public static Map<String, String> pagedParams(int pageNo, int pageSize) {
        return FormBuilder.create()
                .put("pageNo", String.valueOf(pageNo))
                .put("pageSize", String.valueOf(pageSize))
                .build();
    }

    /**
     * A number that already holds any X is returned as is; otherwise twelve X characters are
     * prefixed, so 1234 becomes XXXXXXXXXXXX1234. A null cardNo throws NullPointerException at
     * contains.
     */
    public static String maskNumber(String cardNo) {
        if (!cardNo.contains("X")) {
            cardNo = "XXXXXXXXXXXX" + cardNo;
        }
        return cardNo;
    }

    public static Map<String, String> autoSwitchParams(boolean onOff) {
        final Map<String, String> signParams = new HashMap<>();
        // The concatenation yields the string true or false.
        signParams.put("autoSwitch", "" + onOff);
        return signParams;
    }

    public static Map<String, String> statusParams(int status) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("status", status + "");
        return signParams;
    }

    public static Map<String, String> pinParams(String pin) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("pin", HashUtils.hash(pin));
        return signParams;
    }
}
