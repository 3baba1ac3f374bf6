/*
 * Base for tabs that decide their own red-dot state from a shared presenter.
 */
package com.bravelia.mobi.module.main;

public abstract class BaseTab {
    protected TabPresenter presenter;

    public BaseTab(TabPresenter presenter) {
        this.presenter = presenter;
    }

    public abstract boolean hasRedDot();
}
