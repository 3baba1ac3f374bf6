package com.bravelia.mobi.module.core.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Forwards every call to the shared EventBus instance.
 */
class EventBusGateway implements BusGateway {

    @Override
    public void register(Object object) {
        EventBus.a().a(object);
    }

    @Override
    public void unregister(Object object) {
        EventBus.a().b(object);
    }

    @Override
    public void postSticky(Object object) {
        EventBus.a().c(object);
    }

    @Override
    public void post(Object object) {
        EventBus.a().d(object);
    }

    @Override
    public boolean isRegistered(Object object) {
        // Null is reported as not registered without reaching the bus.
        return object == null ? false : EventBus.a().e(object);
    }
}
