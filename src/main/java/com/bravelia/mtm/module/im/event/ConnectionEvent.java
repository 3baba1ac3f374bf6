/*
 * Connection-state change posted by ClientEventHandler: connected is true on resume and false on
 * pause.
 */
package com.bravelia.mtm.module.im.event;

public class ConnectionEvent {
    public ConnectionEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean connected;
}
