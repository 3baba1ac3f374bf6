// Stand-in for LeanCloud's AVUser: a small working replacement on this machine. Accounts live in
// this process: the first log-in of a username creates its account with that password, and later
// log-ins must give the same password.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * A logged-in account. Its object id is its username, and each log-in gives it a new session
 * token.
 */
public class AVUser {
    /**
     * The code the service gives a wrong password.
     */
    private static final int USERNAME_PASSWORD_MISMATCH = 210;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, AVUser> sessions = new HashMap<>();

    private final String objectId;
    private final String sessionToken;

    private AVUser(String username, String sessionToken) {
        this.objectId = username;
        this.sessionToken = sessionToken;
    }

    /**
     * The callback runs on the main thread after this call returns.
     */
    public static void logInInBackground(final String username, final String password,
                                         final LogInCallback<AVUser> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AVUser user = null;
                AVException error = null;
                synchronized (AVUser.class) {
                    String known = passwords.get(username);
                    // An unknown username gets an account here, whereas LeanCloud's log-in of an
                    // unknown username fails with code 211 and needs a sign-up first.
                    if (known == null) {
                        passwords.put(username, password);
                    }
                    if (known != null && !known.equals(password)) {
                        error = new AVException(USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
                    } else {
                        user = new AVUser(username, newSessionToken());
                        sessions.put(user.sessionToken, user);
                    }
                }
                if (callback != null) {
                    callback.done(user, error);
                }
            }
        });
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * The user that a log-in gave this token to, or null.
     */
    static synchronized AVUser findBySessionToken(String sessionToken) {
        return sessionToken == null ? null : sessions.get(sessionToken);
    }

    private static String newSessionToken() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return AVUserSignatureFactory.toHex(bytes);
    }
}
