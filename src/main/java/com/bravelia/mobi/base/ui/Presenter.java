package com.bravelia.mobi.base.ui;

/**
 * Presenter whose destroy() releases work when its view is destroyed.
 */
public interface Presenter<V extends BaseView> {

    /** Method that control the lifecycle of the view. It should be called in the view's
     * (Activity or Fragment) onDestroy() method. */
    void destroy();
}
