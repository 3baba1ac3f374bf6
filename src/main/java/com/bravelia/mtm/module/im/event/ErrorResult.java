/*
 * Failure result that fixes the code at 0 and adds a message alongside the data.
 */
package com.bravelia.mtm.module.im.event;

public class ErrorResult extends Result {
    public String message;

    public ErrorResult(String message, Object data) {
        super(0, data);
        this.message = message;
    }
}
