// Stand-in for Tencent MTA's StatService: a plain stand-in on this machine. Nothing is sent:
// events, pages and exceptions are written to the log while StatConfig's debug output is on.
package com.tencent.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Properties;

/**
 * Tracks custom events, page views and exceptions.
 */
public class StatService {
    private static final String TAG = "MtaSDK";
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Tracks every activity as a page, from its resume to its pause.
     */
    public static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                log("page begin " + activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                log("page end " + activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void trackCustomKVEvent(Context ctx, String eventId, Properties properties) {
        log("event " + eventId + " " + properties);
    }

    public static void reportException(Context ctx, Throwable throwable) {
        if (StatConfig.isDebugEnable()) {
            Log.w(TAG, "exception", throwable);
        }
    }

    private static void log(String message) {
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, message);
        }
    }
}
