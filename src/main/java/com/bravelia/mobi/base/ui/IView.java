package com.bravelia.mobi.base.ui;

/**
 * View side of an IPresenter.
 */
public interface IView extends BaseView {
}
