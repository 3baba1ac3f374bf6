/*
 * Tracks events, either with a third value or without one.
 */
package com.bravelia.mobi.base.ui;

public interface EventTracker {
    void trackEvent(String category, String action, String label);
    void trackEvent(String category, String action);
}
