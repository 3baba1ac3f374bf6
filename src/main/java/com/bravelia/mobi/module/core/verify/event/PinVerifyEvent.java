/*
 * Bus event carrying an entered PIN, with the sending page index held by IntHolder.
 */
package com.bravelia.mobi.module.core.verify.event;

import com.bravelia.mobi.module.core.model.IntHolder;

public class PinVerifyEvent extends IntHolder {

    private String pin;

    public PinVerifyEvent(String pin, int index) {
        super(index);
        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }
}
