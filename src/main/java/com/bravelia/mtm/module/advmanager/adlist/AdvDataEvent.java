/*
 * Carries one changed ad record over EventBus so that each registered list updates that row.
 */
package com.bravelia.mtm.module.advmanager.adlist;

import com.bravelia.mobi.data.model.Record;

public class AdvDataEvent {

    private Record data;

    public AdvDataEvent(Record data) {
        this.data = data;
    }

    public Record getData() {
        return data;
    }
}
