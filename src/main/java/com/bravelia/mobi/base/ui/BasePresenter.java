package com.bravelia.mobi.base.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {

    private V view;

    /**
     * Keyed by name, so adding under an existing name replaces the entry without unsubscribing the
     * old one.
     */
    private Map<String, rx.j> subscriptions = new HashMap<String, rx.j>();

    public BasePresenter(V view){
        this.view = view;
    }

    public V getView(){
        return view;
    }

    public void addSubscription(rx.j subscription) {
        // The hash code of the subscription serves as its key.
        addSubscription(String.valueOf(subscription.hashCode()), subscription);
    }

    public void addSubscription(String name, rx.j subscription) {
        subscriptions.put(name, subscription);
    }

    public void unsubscribeAll() {
        for (rx.j subscription : subscriptions.values()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void destroy() {
        unsubscribeAll();
        // After destroy the map is null, so any later add or unsubscribeAll throws.
        subscriptions = null;
    }

}
