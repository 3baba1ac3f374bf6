/*
 * Outcome holder pairing a numeric code with an untyped data payload.
 */
package com.bravelia.mtm.module.im.event;

public class Result {
    // 1 for success, 0 for failure
    public int code;
    public Object data;

    public Result(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
