/*
 * Bus event carrying a fingerprint code, with the sending page index held by IntHolder.
 */
package com.bravelia.mobi.module.core.verify.event;

import com.bravelia.mobi.module.core.model.IntHolder;

public class FingerprintVerifyEvent extends IntHolder {

    private String code;

    public FingerprintVerifyEvent(String code, int index) {
        super(index);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
