/*
 * Builds the parameters for login, PIN, SMS, verification-code, OAuth and version requests. Most
 * methods follow one pattern: raw fields go into a sign map, that map's HashUtils.hashParams
 * result is appended as hash, and the combined map is returned for form submission. A PIN always
 * passes through HashUtils.hash before it enters the sign map, so the signature covers the hashed
 * value and the plain PIN is never placed in the result.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.data.net.JsonBody;
import com.bravelia.mobi.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;

public class AuthParams {
    /**
     * redirect becomes "1" or "0"; FormBuilder.put drops the other values when they are null, and
     * this map is not signed.
     */
    public static Map<String, String> oauthParams(String clientId, String responseType, String scope, boolean redirect) {
        return FormBuilder.create()
                .put("client_id", clientId)
                .put("response_type", responseType)
                .put("scope", scope)
                .put("redirect", redirect ? "1" : "0")
                .build();
    }

    public static Map<String, String> pinParams(String pin) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("pin", HashUtils.hash(pin));
        return FormBuilder.create()
                .putAll(signParams)
                .put("hash", HashUtils.hashParams(signParams))
                .build();
    }

    public static Map<String, String> versionParams(String version) {
        return FormBuilder.create()
                .put("version", version)
                .build();
    }

    /**
     * The version goes through ValueParser.emptyIfNull first, because JsonBody.put would skip a
     * null and leave the key out.
     */
    public static RequestBody versionBody(String version) {
        JsonBody body = JsonBody.create();
        try {
            body.put("version", ValueParser.emptyIfNull(version));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toRequestBody();
    }

    /**
     * All four fields are signed together; a null one stays in the result because putAll does not
     * filter.
     */
    public static Map<String, String> loginParams(String mobile,
                                                  String mobileCountryCode,
                                                  String deviceHash,
                                                  String version) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("mobile", mobile);
        signParams.put("mobile_country_code", mobileCountryCode);
        signParams.put("device_hash", deviceHash);
        signParams.put("version", version);
        return FormBuilder.create()
                .putAll(signParams)
                .put("hash", HashUtils.hashParams(signParams))
                .build();
    }

    public static Map<String, String> smsParams(String times, boolean isVoice) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("times", times);
        // is_voice is added only for voice requests, so the hash covers it only then; a text
        // request signs times alone.
        if (isVoice) {
            signParams.put("is_voice", "1");
        }
        return FormBuilder.create()
                .putAll(signParams)
                .put("hash", HashUtils.hashParams(signParams))
                .build();
    }

    public static Map<String, String> verifyCodeParams(String verifyCode) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("verify_code", verifyCode);
        return FormBuilder.create()
                .putAll(signParams)
                .put("hash", HashUtils.hashParams(signParams))
                .build();
    }

    /**
     * The trade, login, change and reset variants all share this method, so they return the same
     * map for the same PIN, which also matches pinParams.
     */
    private static Map<String, String> buildPinParams(String pin) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("pin", HashUtils.hash(pin));
        return FormBuilder.create()
                .putAll(signParams)
                .put("hash", HashUtils.hashParams(signParams))
                .build();
    }

    public static Map<String, String> tradePinParams(String pin) {
        return buildPinParams(pin);
    }

    public static Map<String, String> loginPinParams(String pin) {
        return buildPinParams(pin);
    }

    public static Map<String, String> keyParams(String key) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("key", key);
        return FormBuilder.create()
                .putAll(signParams)
                .put("hash", HashUtils.hashParams(signParams))
                .build();
    }

    public static Map<String, String> changePinParams(String pin) {
        return buildPinParams(pin);
    }

    public static Map<String, String> resetPinParams(String pin) {
        return buildPinParams(pin);
    }

}
