/*
 * Sets up the application, but only in the main process, whose name equals the package name. Other
 * processes skip all setup, and getInstance returns null in them. In the main process it installs
 * the crash-restart handler, registers lifecycle callbacks, initialises IM and app modules, and
 * then the third-party SDKs. The callbacks count started activities to tell foreground from
 * background and pass that state to the background-task and lock managers.
 */
package com.bravelia.mobi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.module.core.manager.BackgroundTaskManager;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mtm.module.im.client.ImManager;
import com.mob.tools.MobUIShell;

public class MobiApplication extends MultiDexApplication {

    private static MobiApplication instance;
    /**
     * Number of activities currently started and not yet stopped. It is touched only from
     * lifecycle callbacks and never goes below zero.
     */
    private int activityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        if (getPackageName().equals(DeviceInfo.getProcessName(this, android.os.Process.myPid()))) {
            // Set only in the main process, so helpers such as CrashRestartHandler see null
            // elsewhere.
            instance = this;
            // A crash restarts the app from the launch screen.
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashRestartHandler(Thread.getDefaultUncaughtExceptionHandler()));
            // registerCallbacks also runs IM and AppInitializer setup, so it must come before the
            // SDK initialisation that follows.
            registerCallbacks();
            SdkInitializer.initSdks(this);
        }
    }

    private void registerCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MobUIShell) {
                    activity.setTheme(R.style.ModShareTheme);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Each start marks the app as foreground, even if it already was.
                activityCount++;
                BackgroundTaskManager.getInstance().setForeground(true);
                LockManager.getInstance().updateAppRunningStates(true, activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity instanceof MobUIShell) {
                    // Turns off the pause transition for MobUIShell, which also gets ModShareTheme
                    // when it is created.
                    activity.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Foreground state ends only when the last started activity stops. For example, A
                // starts (1), B starts (2), A stops (1) and the app stays in the foreground; B
                // stops (0) and the app goes to the background. The clamp to 0 keeps a stray extra
                // stop from making the count negative.
                if (activityCount <= 0) {
                    activityCount = 0;
                    BackgroundTaskManager.getInstance().setForeground(false);
                    LockManager.getInstance().updateAppRunningStates(false, activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // IM is initialised before AppInitializer.init, after the callbacks are registered.
        ImManager.getInstance().init(this);
        AppInitializer.init(this);
    }

    public static MobiApplication getInstance() {
        return instance;
    }
}
