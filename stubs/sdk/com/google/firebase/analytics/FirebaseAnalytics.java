// Stand-in for Firebase's FirebaseAnalytics: a plain stand-in on this machine. Nothing is sent:
// each event is written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs analytics events with their parameters.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    /**
     * This stub ignores the context, and a null one works too; FirebaseAnalytics uses the context
     * to build its one instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    private FirebaseAnalytics() {
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FA", "Logging event: " + name + ", " + params);
    }
}
