/*
 * Forwards a throwable to crash backends and ignores null input.
 */
package com.bravelia.mobi.common;

import com.bravelia.mobi.MobiApplication;
import com.google.firebase.crash.FirebaseCrash;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class CrashReporter {
    public static void reportCrash(Throwable throwable) {
        if (throwable != null) {
            FirebaseCrash.report(throwable);
            // FirebaseCrash always gets the report; the stat service gets it only when its
            // automatic exception capture is switched on.
            if (StatConfig.isAutoExceptionCaught()) {
                StatService.reportException(MobiApplication.getInstance(), throwable);
            }
        }
    }
}
