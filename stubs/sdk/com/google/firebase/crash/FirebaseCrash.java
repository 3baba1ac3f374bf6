// Stand-in for Firebase's FirebaseCrash: a plain stand-in on this machine. Nothing is sent: each
// report is written to the log.
package com.google.firebase.crash;

import android.util.Log;

/**
 * Reports non-fatal exceptions.
 */
public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.w("FirebaseCrash", "non-fatal exception", throwable);
    }
}
