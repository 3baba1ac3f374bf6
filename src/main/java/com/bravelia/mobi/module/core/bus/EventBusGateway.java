/*
 * Package-private BusGateway that forwards every call to the default EventBus, so every instance
 * of this class works on the same shared bus.
 */
package com.bravelia.mobi.module.core.bus;

import org.greenrobot.eventbus.EventBus;

class EventBusGateway implements BusGateway {

    @Override
    public void register(Object object) {
        EventBus.getDefault().register(object);
    }

    @Override
    public void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    @Override
    public void postSticky(Object object) {
        EventBus.getDefault().post(object);
    }

    @Override
    public void post(Object object) {
        EventBus.getDefault().postSticky(object);
    }

    @Override
    public boolean isRegistered(Object object) {
        // A null object reports false without reaching EventBus.
        return object == null ? false : EventBus.getDefault().isRegistered(object);
    }
}
