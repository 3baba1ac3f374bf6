/*
 * Holds one long, lastSyncTime, which stays 0 until set; no conversion or unit handling happens
 * here.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * The time left, in seconds, before something may be done again.
 */
public class SyncState extends BaseResponse2 {

    private long lastSyncTime;

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
