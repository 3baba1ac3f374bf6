package com.bravelia.mobi.base.ui;

import android.os.Bundle;

import com.bravelia.mobi.base.ui.action.ActionFragment;

/**
 * Creates its presenter in onCreate and, in onDestroy, destroys it and releases the subscriptions
 * it holds.
 */
public abstract class BasePresenterFragment<P extends Presenter> extends ActionFragment implements BaseView {

    private P presenter;

    private rx.h.b_2 subscriptions;

    public BasePresenterFragment() {
        subscriptions = new rx.h.b_2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default createPresenter() returns null, so getPresenter() may return null.
        presenter = createPresenter();
    }

    protected P createPresenter() {
        return null;
    }

    protected P getPresenter() {
        return presenter;
    }

    protected void addSubscription(rx.j subscription) {
        subscriptions.a(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
        }
        // The subscriptions are only released when b() is true.
        if (subscriptions.b()) {
            subscriptions.a();
        }
    }
}
