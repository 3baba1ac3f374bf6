// Stand-in for Tencent MTA's StatConfig: a plain stand-in on this machine that keeps the settings
// StatService and the app read.
package com.tencent.stat;

/**
 * Settings of the statistics service. Debug output goes to the log under the tag "MtaSDK".
 */
public class StatConfig {
    private static boolean tLinkStatus;
    private static boolean debugEnable;
    private static boolean autoExceptionCaught = true;
    private static StatReportStrategy statSendStrategy = StatReportStrategy.INSTANT;
    private static int sendPeriodMinutes = 24 * 60;

    public static void setTLinkStatus(boolean status) {
        tLinkStatus = status;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static boolean isAutoExceptionCaught() {
        return autoExceptionCaught;
    }

    /**
     * The strategy and period are only stored, since no stub code reads them, while in MTA they
     * decide when reports go out.
     */
    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }

    public static void setSendPeriodMinutes(int minutes) {
        sendPeriodMinutes = minutes;
    }
}
