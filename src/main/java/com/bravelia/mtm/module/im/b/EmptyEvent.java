package com.bravelia.mtm.module.im.b;

/**
 * Marker event with no payload.
 */
public class EmptyEvent {
    public EmptyEvent() {
        super();
    }
}
