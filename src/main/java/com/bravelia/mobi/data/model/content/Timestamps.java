/*
 * Holds start, end and updated times as longs plus an int status; status is write-only here, and
 * nothing checks that start comes before end.
 */
package com.bravelia.mobi.data.model.content;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Timestamps extends BaseResponse2 {

    private long start;
    private long end;
    private int status;
    private long updated;

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
