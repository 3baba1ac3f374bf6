/*
 * Holds the view a presenter drives and the Rx subscriptions it opens, so destroy can unsubscribe
 * all of them in one call.
 */
package com.bravelia.mobi.base.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {

    private V view;

    private Map<String, rx.Subscription> subscriptions = new HashMap<String, rx.Subscription>();

    public BasePresenter(V view){
        this.view = view;
    }

    public V getView(){
        return view;
    }

    public void addSubscription(rx.Subscription subscription) {
        // Unnamed subscriptions are keyed by their hash code as a string.
        addSubscription(String.valueOf(subscription.hashCode()), subscription);
    }

    /**
     * Adding under a name already in use replaces the entry without unsubscribing the old
     * subscription.
     */
    public void addSubscription(String name, rx.Subscription subscription) {
        subscriptions.put(name, subscription);
    }

    public void unsubscribeAll() {
        for (rx.Subscription subscription : subscriptions.values()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void destroy() {
        unsubscribeAll();
        subscriptions = null;
    }

}
