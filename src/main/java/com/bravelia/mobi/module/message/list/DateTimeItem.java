/*
 * List item holding a millisecond timestamp, which the adapter renders as a relative date header.
 */
package com.bravelia.mobi.module.message.list;

public class DateTimeItem extends MessageListItem {

    private long timestamp;

    public DateTimeItem() {
        super(MessageListItem.ItemType.DATE_TIME);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
