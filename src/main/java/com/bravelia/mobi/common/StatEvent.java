/*
 * Analytics event ids; each constant carries the name string that StatTracker sends.
 */
package com.bravelia.mobi.common;

public enum  StatEvent {
    OPEN_APP("open_app"),
    LOGIN("m_login"),
    REGISTER("m_register");

    public String getEventName() {
        return value;
    }

    private String value;
    StatEvent(String value) {
        this.value = value;
    }
}
