/*
 * A single-method source of a count; MainTabManager supplies one per tab as an anonymous class.
 */
package com.bravelia.mobi.module.main;

/**
 * Gives a tab the count that decides its red dot.
 */
public interface TabPresenter {

    int getCount();
}
