/*
 * Starts the third-party SDKs that MobiApplication needs. Statistics go first, then the KF5 SDK,
 * then MobSDK. Statistics setup gets a device id and sets the analytics context and send policy.
 * It registers activity tracking and turns on Java and native crash capture.
 */
package com.bravelia.mobi;

import android.app.Application;

import com.mob.MobSDK;
import com.tencent.mid.api.MidService;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

public class SdkInitializer {

    public static void initSdks(Application application) {
        initStatistics(application);
        com.kf5.sdk.system.init.KF5SDKInitializer.init(application);
        MobSDK.init(application);
    }

    private static void initStatistics(Application application) {
        MidService.getMid(application);
        StatService.setContext(application);
        // Ten-minute sending period is also set, although the strategy chosen here is INSTANT.
        StatConfig.setTLinkStatus(true);
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
        StatConfig.setSendPeriodMinutes(10);
        // Passes the application so that the statistics service can follow every activity's
        // lifecycle.
        StatService.registerActivityLifecycleCallbacks(application);

        StatCrashReporter statCrashReporter = StatCrashReporter.getStatCrashReporter(application);
        // Crashes are caught, but instant crash reporting is off.
        statCrashReporter.setEnableInstantReporting(false);
        statCrashReporter.setJavaCrashHandlerStatus(true);
        statCrashReporter.setJniNativeCrashStatus(true);
        statCrashReporter.addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJniNativeCrash(String tombstoneInfo) {
            }

            @Override
            public void onJavaCrash(Thread thread, Throwable throwable) {
            }
        });
    }
}
