/*
 * Holds build-time boolean flags. Each flag comes from comparing a fixed name with the string
 * "Xiaomi". All of them are compile-time constant comparisons, so their values are fixed when the
 * class loads.
 */
package com.bravelia.mobi.config;

/**
 * Flags derived from the build flavor.
 */
public final class AppConfig {

    public static final boolean isStaging = "AndroidStaging".equals("Xiaomi");

    /**
     * Of the four names compared in checkMainChannel, "Xiaomi" matches, so this flag is true;
     * every other flag here compares a different name and is false.
     */
    public static final boolean isMainChannel = checkMainChannel();

    public static final boolean isAlphaChannel = checkAlphaChannel();

    public static final boolean isTestNet = "AndroidTestNet".equals("Xiaomi");

    public static final boolean isDebug = "AndroidDebug".equals("Xiaomi");

    public static final boolean remoteConfigEnabled = "AndroidRemoteConfig".equals("Xiaomi");

    public static final boolean customConfigEnabled = "AndroidCustomConfig".equals("Xiaomi");

    private static boolean checkMainChannel() {
        return "GooglePlay".equals("Xiaomi") ||
                "Web".equals("Xiaomi") ||
                "Xiaomi".equals("Xiaomi") ||
                "D360".equals("Xiaomi");
    }

    private static boolean checkAlphaChannel() {
        return "AndroidAlpha".equals("Xiaomi");
    }
}
