/*
 * Adds a presenter and a subscription group to the fragment base. The presenter comes from
 * createPresenter during onCreate, and onDestroy destroys it and releases any subscriptions added
 * here.
 */
package com.bravelia.mobi.base.ui;

import android.os.Bundle;

import com.bravelia.mobi.base.ui.action.ActionFragment;

public abstract class BasePresenterFragment<P extends Presenter> extends ActionFragment implements BaseView {

    private P presenter;

    private rx.subscriptions.CompositeSubscription subscriptions;

    public BasePresenterFragment() {
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = onCreatePresenter();
    }

    /**
     * Subclasses can override this or createPresenter; the default gives no presenter, and
     * onDestroy then skips it.
     */
    protected P onCreatePresenter() {
        return createPresenter();
    }

    protected P createPresenter() {
        return null;
    }

    protected P getPresenter() {
        return presenter;
    }

    protected void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
        }
        // The subscriptions are only released when hasSubscriptions() is true.
        if (subscriptions.hasSubscriptions()) {
            // clear unsubscribes each subscription and leaves the group usable.
            subscriptions.clear();
        }
    }
}
