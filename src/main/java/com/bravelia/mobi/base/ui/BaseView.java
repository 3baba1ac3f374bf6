/*
 * Views that presenters drive; they only need to track events.
 */
package com.bravelia.mobi.base.ui;

public interface BaseView extends EventTracker{

}
