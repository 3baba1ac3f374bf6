// Stand-in for Mob's MobSDK: a plain stand-in on this machine, with no sharing service.
package com.mob;

import android.content.Context;

/**
 * Starts the sharing SDK; it keeps the application context.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
