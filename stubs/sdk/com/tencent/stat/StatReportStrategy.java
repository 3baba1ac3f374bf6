// Stand-in for Tencent MTA's StatReportStrategy: a plain stand-in on this machine.
package com.tencent.stat;

/**
 * When events are sent; INSTANT sends each event as it is tracked.
 */
public enum StatReportStrategy {
    /**
     * MTA's enum also has other strategies, such as PERIOD and BATCH.
     */
    INSTANT
}
