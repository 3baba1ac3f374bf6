// Stand-in for KF5's KF5SDKInitializer (com.kf5.sdk.system.c.a_2 in the app's build): a plain
// stand-in on this machine.
package com.kf5.sdk.system.init;

import android.content.Context;

/**
 * Starts the customer-support SDK; it keeps the application context for its screens.
 */
public class KF5SDKInitializer {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
