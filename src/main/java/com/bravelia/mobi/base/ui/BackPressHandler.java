/*
 * Lets a fragment take a back press; true means it consumed it.
 */
package com.bravelia.mobi.base.ui;

public interface BackPressHandler {
    boolean handleBackPress();
}
