/*
 * Event type with no fields or payload of its own.
 */
package com.bravelia.mtm.module.im.event;

public class EmptyEvent {
    public EmptyEvent() {
        super();
    }
}
