/*
 * Abstracts the event-bus operations callers need: registering and unregistering subscribers,
 * posting events plainly or sticky, and checking registration.
 */
package com.bravelia.mobi.module.core.bus;

public interface BusGateway {

    void register(Object object);

    void unregister(Object object);

    void postSticky(Object object);

    void post(Object object);

    boolean isRegistered(Object object);
}
