// Stand-in for LeanCloud's AVException: a small working replacement on this machine.
package com.avos.avoscloud;

/**
 * A failed call, with the error code the service gives it.
 */
public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
