// Stand-in for LeanCloud's AVOSCloud: a small working replacement on this machine. The accounts,
// clients, conversations and messages live in this process; nothing goes to a server.
package com.avos.avoscloud;

import android.content.Context;

/**
 * Keeps the application's id and key, which sign conversation actions (see
 * AVUserSignatureFactory).
 */
public class AVOSCloud {
    static String applicationId;
    static String clientKey;
    private static boolean debugLogEnabled;

    /**
     * The context is ignored here, unlike LeanCloud's initialize, which keeps it to set up the
     * SDK.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        AVOSCloud.applicationId = applicationId;
        AVOSCloud.clientKey = clientKey;
    }

    public static void setDebugLogEnabled(boolean enable) {
        debugLogEnabled = enable;
    }

    /**
     * While on, the messaging client logs each message it delivers.
     */
    public static boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }
}
