/*
 * Bus event holding only an int; RetryDialogFragment passes its result code.
 */
package com.bravelia.mobi.module.core.verify.event;

import com.bravelia.mobi.module.core.model.IntHolder;

public class RetryVerifyEvent extends IntHolder {

    public RetryVerifyEvent(int index) {
        super(index);
    }
}
