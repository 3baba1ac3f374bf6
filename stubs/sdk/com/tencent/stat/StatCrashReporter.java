// Stand-in for Tencent MTA's StatCrashReporter: a plain stand-in on this machine. Java crashes are
// caught and handed to the callbacks; nothing is sent, and native crashes are not watched here.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One reporter per process. With the Java crash handler on, an uncaught exception goes to every
 * callback and then to the handler that was installed before.
 */
public class StatCrashReporter {
    private static StatCrashReporter instance;

    private final List<StatCrashCallback> callbacks = new ArrayList<>();
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean javaCrashHandlerStatus;
    private boolean jniNativeCrashStatus;
    private boolean enableInstantReporting;

    public static synchronized StatCrashReporter getStatCrashReporter(Context context) {
        if (instance == null) {
            instance = new StatCrashReporter();
        }
        return instance;
    }

    private StatCrashReporter() {
    }

    /**
     * This is only stored and never read here, while in MTA it makes crash reports go out at once.
     */
    public void setEnableInstantReporting(boolean enable) {
        enableInstantReporting = enable;
    }

    public void setJniNativeCrashStatus(boolean status) {
        jniNativeCrashStatus = status;
    }

    public void setJavaCrashHandlerStatus(boolean status) {
        if (status == javaCrashHandlerStatus) {
            return;
        }
        javaCrashHandlerStatus = status;
        if (status) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    onJavaCrash(thread, throwable);
                }
            });
        } else {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            previousHandler = null;
        }
    }

    public synchronized void addCrashCallback(StatCrashCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    private void onJavaCrash(Thread thread, Throwable throwable) {
        List<StatCrashCallback> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks);
        }
        for (StatCrashCallback callback : targets) {
            callback.onJavaCrash(thread, throwable);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
