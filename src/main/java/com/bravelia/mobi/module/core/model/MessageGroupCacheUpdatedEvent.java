/*
 * Subscribers tell this event apart by its type alone; every instance is the same.
 */
package com.bravelia.mobi.module.core.model;

/**
 * Posted when the message groups have been read back from the local cache; it carries no data.
 */
public class MessageGroupCacheUpdatedEvent {
    public MessageGroupCacheUpdatedEvent() {
    }
}
