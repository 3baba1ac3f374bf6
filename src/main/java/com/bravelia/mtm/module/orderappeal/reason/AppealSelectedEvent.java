/*
 * Carries the reason id picked in AppealReasonFragment to EventBus subscribers.
 */
package com.bravelia.mtm.module.orderappeal.reason;

public class AppealSelectedEvent {

    private int reasonId;

    public AppealSelectedEvent(int reasonId) {
        this.reasonId = reasonId;
    }

    public int getReasonId() {
        return reasonId;
    }
}
