/*
 * Builds a fresh header map on every call, reading the user agent, device id, token and language
 * from PrefsStore each time, so a change such as a new login token applies to the next request.
 * The four variants share the same base fields. They differ only in whether a token may be sent
 * and which Content-Type, if any, is set.
 */
package com.bravelia.mobi.data.net;

import android.text.TextUtils;

import com.bravelia.mobi.common.Constants;
import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.module.core.settings.PrefsStore;

import java.util.HashMap;
import java.util.Map;

public class HttpHeaders {
    /**
     * 所有拥有权限的请求，固定拥有的内容
     */
    public static Map<String, String> authHeaders() {
        Map<String, String> options = new HashMap<>();
        options.put("user-agent", PrefsStore.getUserAgent());
        options.put("cid", PrefsStore.getDeviceId());
        // When no token is stored the header is left out rather than sent empty; getToken is read
        // once for the check and again for the value.
        if (!TextUtils.isEmpty(PrefsStore.getToken())) {
            options.put("token", PrefsStore.getToken());
        }
        // Upper-cased here, so a stored value such as en is sent as EN.
        options.put("App-Language", PrefsStore.getLanguage().toUpperCase());
        options.put("App-Version", "android:" + DeviceInfo.getAppVersion());
        // This is the only variant that declares a JSON body; formHeaders is otherwise identical
        // but uses Constants.FORM_CONTENT_TYPE.
        options.put("Content-Type", "application/json");
        // Every variant sends the same fixed channel value.
        options.put("app-channel", "Xiaomi");
        return options;
    }

    /**
     * 所有拥有权限的请求，固定拥有的内容
     */
    public static Map<String, String> formHeaders() {
        Map<String, String> options = new HashMap<>();
        options.put("user-agent", PrefsStore.getUserAgent());
        options.put("cid", PrefsStore.getDeviceId());
        if (!TextUtils.isEmpty(PrefsStore.getToken())) {
            options.put("token", PrefsStore.getToken());
        }
        options.put("App-Language", PrefsStore.getLanguage().toUpperCase());
        options.put("App-Version", "android:" + DeviceInfo.getAppVersion());
        options.put("Content-Type", Constants.FORM_CONTENT_TYPE);
        options.put("app-channel", "Xiaomi");
        return options;
    }

    /**
     * 所有不需要权限的请求，固定拥有的内容
     */
    public static Map<String, String> anonymousHeaders() {
        // Never adds a token, even when one is stored.
        Map<String, String> options = new HashMap<>();
        options.put("user-agent", PrefsStore.getUserAgent());
        options.put("cid", PrefsStore.getDeviceId());
        options.put("App-Language", PrefsStore.getLanguage().toUpperCase());
        options.put("App-Version", "android:" + DeviceInfo.getAppVersion());
        options.put("Content-Type", Constants.FORM_CONTENT_TYPE);
        options.put("app-channel", "Xiaomi");
        return options;
    }

    /**
     * 不需要设置Content-Type
     */
    public static Map<String, String> plainHeaders() {
        // Carries the token like authHeaders but sets no content type at all.
        Map<String, String> options = new HashMap<>();
        options.put("user-agent", PrefsStore.getUserAgent());
        options.put("cid", PrefsStore.getDeviceId());
        if (!TextUtils.isEmpty(PrefsStore.getToken())) {
            options.put("token", PrefsStore.getToken());
        }
        options.put("App-Language", PrefsStore.getLanguage().toUpperCase());
        options.put("App-Version", "android:" + DeviceInfo.getAppVersion());
        options.put("app-channel", "Xiaomi");
        return options;
    }
}
