/*
 * Reads device, network and app facts through the MobiApplication instance, as static helpers that
 * swallow or report failures and return a fallback such as null, empty text or false. getDeviceId
 * also stores the SIM country code in PrefsStore, which getCountry checks first. getNetworkAddress
 * picks its IPv4 source by network type. getUserAgent falls back from the WebView agent to the
 * system property and then to a fixed string.
 */
package com.bravelia.mobi.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.StringUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {
    /**
     * Last resort for getCountry when neither stored code is set; it is public and mutable.
     */
    public static String defaultCountry = "US";
    public static boolean isNetworkAvailable() {
        boolean available = false;

        // Uses the application instance, so it needs no caller context. It returns false when
        // there is no connectivity manager or no active network.
        Context context = MobiApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                available = networkInfo.isAvailable();
            }
        }

        return available;
    }

    public static String getAppVersion() {
        String version = null;
        try {
            PackageManager pm = MobiApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(MobiApplication.getInstance().getPackageName(), 0);
            // Stays null if the package lookup fails.
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Priority is stored SIM country, then stored country code, then defaultCountry. getDeviceId
     * is one writer of the SIM code, so calling it first lets the SIM country win.
     */
    public static String getCountry() {
        if (!TextUtils.isEmpty(PrefsStore.getSimCountryCode())) {
            return PrefsStore.getSimCountryCode();
        } else if (!TextUtils.isEmpty(PrefsStore.getCountryCode())) {
            return PrefsStore.getCountryCode();
        } else {
            return defaultCountry;
        }
    }

    /**
     * The lint check is suppressed, so the caller must already hold the phone-state permission.
     * Without it getDeviceId throws, the catch swallows the error and null is returned.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) MobiApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Stored before getDeviceId runs, so the SIM country is still saved even if reading
            // the device id throws.
            PrefsStore.setSimCountryCode(tm.getSimCountryIso());
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Returns an empty string when the running-process list is null or no entry has this pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * The context parameter is used only for the WiFi manager; connectivity comes from the
     * application instance. It returns an empty string when disconnected, on network types other
     * than mobile, WiFi or Ethernet, and after any reported exception.
     */
    public static String getNetworkAddress(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) MobiApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    //mobile
                    return getLocalIpv4Address();
                } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    //wifi
                    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifi.getConnectionInfo();
                    // WifiInfo packs the IPv4 address with the first octet in the low byte, so
                    // intToIp decodes it.
                    int i = info.getIpAddress();
                    return intToIp(i);
                } else if(netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    //ethernet
                    return getLocalIpv4Address();
                }
            }
        } catch (Exception e) {
            CrashReporter.reportCrash(e);
        }

        return "";
    }

    private static String intToIp(int ipInt) {
        return new StringBuilder().append(ipInt & 0xFF).append(".")
                .append((ipInt >> 8) & 0xFF).append(".")
                .append((ipInt >> 16) & 0xFF).append(".")
                .append((ipInt >> 24) & 0xFF).toString();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or an empty
     * string if there is none. Exceptions propagate to getNetworkAddress, which reports them.
     */
    private static String getLocalIpv4Address() throws Exception {
        String ipv4 = "";
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
            NetworkInterface nif = en.nextElement();
            Enumeration<InetAddress> inet = nif.getInetAddresses();
            for (; inet.hasMoreElements(); ) {
                InetAddress ip = inet.nextElement();
                if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                    ipv4 = ip.getHostAddress();
                    return ipv4;
                }
            }
        }
        return ipv4;
    }

    /**
     * Any failure is reported and yields an empty string.
     */
    private static String getWebViewUserAgent(Context cxt) {
        String agent = "";
        try {
            agent = WebSettings.getDefaultUserAgent(cxt);
        } catch (Exception e) {
            CrashReporter.reportCrash(e);
        }
        return agent;
    }

    /**
     * Returns null when the http.agent property is unset; exceptions give an empty string.
     */
    private static String getSystemUserAgent() {
        String agent = "";
        try {
            agent = System.getProperty("http.agent");
        } catch (Exception e) {
            CrashReporter.reportCrash(e);
        }
        return agent;
    }

    /**
     * Each fallback applies only when the previous source gave nothing, so the final result is
     * never empty.
     */
    public static String getUserAgent(Context cxt) {
        String agent = getWebViewUserAgent(cxt);
        if (StringUtils.isEmpty(agent)) {
            agent = getSystemUserAgent();
        }
        if (StringUtils.isEmpty(agent)) {
            agent = "Android";
        }
        return agent;
    }
}
