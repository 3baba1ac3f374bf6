package com.bravelia.mobi.base.ui;

/**
 * Presenter of an IView.
 */
public interface IPresenter<V extends IView> extends Presenter<V> {
}
