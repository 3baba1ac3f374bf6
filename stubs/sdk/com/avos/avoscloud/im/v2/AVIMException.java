// Stand-in for LeanCloud's AVIMException: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

/**
 * A failed messaging call.
 */
public class AVIMException extends AVException {

    public AVIMException(int code, String message) {
        super(code, message);
    }
}
