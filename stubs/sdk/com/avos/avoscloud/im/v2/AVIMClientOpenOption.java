// Stand-in for LeanCloud's AVIMClientOpenOption: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

/**
 * Options for opening a client. Single login lets a new open take over the client id from any
 * other session; in this process there is one client per id, so there is none to take over from.
 */
public class AVIMClientOpenOption {
    private boolean forceSingleLogin;

    public void setForceSingleLogin(boolean forceSingleLogin) {
        this.forceSingleLogin = forceSingleLogin;
    }
}
