/*
 * Runs the app-wide setup once the application exists. It gives the preference stores their
 * context, turns on analytics, and enables WebView remote debugging only on KitKat or newer
 * staging builds. It then turns logging off, stores the device user agent and initialises the
 * database, in that order.
 */
package com.bravelia.mobi;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.config.AppConfig;
import com.bravelia.mobi.data.access.DatabaseManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.util.MtmPreferences;

public class AppInitializer {

    public static void init(Context context) {
        PrefsStore.setContext(context);
        MtmPreferences.init(context);
        boolean isStaging = AppConfig.isStaging;
        AnalyticsTracker.getInstance().enable();
        // The single & evaluates both operands, but the result is the same as &&. WebView
        // debugging needs API 19 and the staging flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT & isStaging) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        Logger.setEnabled(false);
        // initModules runs after PrefsStore.setContext, which is the first step of init.
        initModules(context);
        // The database is initialised last, after preferences, analytics and the user agent are
        // set up.
        DatabaseManager.init(context);
    }

    private static void initModules(Context context) {
        PrefsStore.setUserAgent(DeviceInfo.getUserAgent(context));
    }

}
