// Stand-in for ImmersionBar's OSUtils: a small working replacement on this machine.
package com.gyf.barlibrary;

import java.lang.reflect.Method;

/**
 * Tells which vendor system the device runs, from its system properties.
 */
public class OSUtils {
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";

    /**
     * True on Huawei's EMUI 3.1, whose navigation bar can be hidden by the user.
     */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty(KEY_EMUI_VERSION_NAME);
        return "EmotionUI 3".equals(version) || version.contains("EmotionUI_3.1");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
