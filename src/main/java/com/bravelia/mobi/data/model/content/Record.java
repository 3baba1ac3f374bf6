/*
 * Holds a size, a description and one long time value that is reachable under three different
 * accessor names.
 */
package com.bravelia.mobi.data.model.content;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Record extends BaseResponse2 {

    private int size;
    private long timestamp5;
    private String description;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTimestamp5() {
        return timestamp5;
    }

    public void setTimestamp5(long timestamp5) {
        this.timestamp5 = timestamp5;
    }

    /**
     * getIssueTime reads the same timestamp5 field as getTimestamp5, and setEffectTime writes it,
     * so after setEffectTime(5) both getters return 5.
     */
    public long getIssueTime() {
        return timestamp5;
    }

    public void setEffectTime(long effectTime) {
        this.timestamp5 = effectTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
