// Stand-in for LeanCloud's LogInCallback: a small working replacement on this machine.
package com.avos.avoscloud;

/**
 * Gets the logged-in user, or the error, on the main thread.
 */
public abstract class LogInCallback<T extends AVUser> {

    public abstract void done(T user, AVException e);
}
