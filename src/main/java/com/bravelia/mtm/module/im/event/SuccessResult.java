/*
 * Success result that fixes the code at 1 and keeps the given data.
 */
package com.bravelia.mtm.module.im.event;

public class SuccessResult extends Result {
    public SuccessResult(Object data) {
        super(1, data);
    }
}
