/*
 * Sends custom key-value analytics events through StatService. trackEvent merges common user and
 * device properties into the caller's Properties, then reportEvent sends them under the event's
 * name.
 */
package com.bravelia.mobi.common;

import android.content.Context;
import android.os.Build;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StatTracker {
    /**
     * Built fresh for each event, so the network address and account id reflect the moment of
     * tracking. The address may be an empty string.
     */
    private static Map<String, String> getCommonProperties() {
        Map<String, String> properties = new HashMap<>();
        properties.put("user_id", AccountHelper.getAccountDisplayId());
        properties.put("user_ip", DeviceInfo.getNetworkAddress(MobiApplication.getInstance()));
        properties.put("os", "Android");
        properties.put("os_info", Build.VERSION.RELEASE);
        properties.put("device_info", Build.MODEL);
        return properties;
    }

    public static void trackEvent(Context ctx, StatEvent event) {
        trackEvent(ctx, event, new Properties());
    }

    public static void trackEvent(Context ctx, StatEvent event, Properties properties) {
        // Writes into the caller's own Properties object. Common keys overwrite caller keys of the
        // same name, and the caller sees the added entries afterwards.
        properties.putAll(getCommonProperties());
        reportEvent(ctx, event, properties);
    }

    /**
     * Sends the properties as given, without adding the common set.
     */
    public static void reportEvent(Context ctx, StatEvent event, Properties properties) {
        StatService.trackCustomKVEvent(ctx, event.getEventName(), properties);
    }
}
