/*
 * Handles errors that end the session. It clears the activity stack, opens phone verification,
 * logs the user out of preferences and stops push. A lazily created singleton is used through
 * canHandle and handle. A static navigate(Context) variant performs the same steps from any
 * context, but it does not unlock LockManager.
 */
package com.bravelia.mobi.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.module.PageNavigator;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.verification.verificationphone.VerificationPhoneActivity;
import com.bravelia.mobi.plugin.jpush.PushAliasManager;

public class MessageNavigator {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MessageNavigator instance = null;

    public static MessageNavigator getInstance() {
        if (instance == null) {
            synchronized (MessageNavigator.class) {
                if (instance == null) {
                    instance = new MessageNavigator();
                }
            }
        }
        return instance;
    }

    /**
     * This static variant can take a non-Activity context, which is why the intent gets NEW_TASK.
     * EXCLUDE_FROM_RECENTS keeps the verification screen out of the recent-apps list.
     */
    public static void navigate(Context context) {
        ActivityStack.getInstance().finishAll();
        Intent verificationIntent = new Intent(context, VerificationPhoneActivity.class);
        verificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(verificationIntent);
        PrefsStore verificationPref = new PrefsStore();
        verificationPref.logout();
        PushAliasManager pushAliasManager = new PushAliasManager();
        pushAliasManager.stopPush();
    }

    /**
     * Returns true only when the code is one canHandle accepts and the session-ending steps have
     * run. Otherwise it does nothing and returns false.
     */
    public boolean navigate(int errorCode, Activity activity) {
        if (canHandle(errorCode)) {
            handle(activity);
            return true;
        }
        return false;
    }

    public boolean canHandle(int errorCode) {
        boolean isErrorCode;
        // Exactly seven error codes are accepted; any other code, including 0, returns false.
        switch (errorCode) {
            case -1017:
            case -1010:
            case -10103:
            case -10009:
            case -10202:
            case -1001:
            case -60012:
                isErrorCode = true;
                break;
            default:
                isErrorCode = false;
        }
        return isErrorCode;
    }

    public void handle(Activity activity) {
        // The stack is cleared before verification opens. Logout, lock release and push shutdown
        // all follow the navigation.
        ActivityStack.getInstance().finishAll();
        PageNavigator.openVerificationPhone(activity);

        PrefsStore verificationPref = new PrefsStore();
        verificationPref.logout();
        // This unlock step is the one thing handle does that the static navigate does not.
        LockManager.getInstance().unlock();

        PushAliasManager pushAliasManager = new PushAliasManager();
        pushAliasManager.stopPush();
    }
}
