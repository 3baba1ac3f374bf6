/*
 * Eagerly created singleton that owns one BusGateway, always an EventBusGateway built in the
 * private constructor. Callers reach the bus through getInstance().getGateway().
 */
package com.bravelia.mobi.module.core.bus;

public class BusProvider {

    private static BusProvider instance = new BusProvider();

    private BusGateway gateway;

    private BusProvider() {
        gateway = new EventBusGateway();
    }

    public static BusProvider getInstance() {
        return instance;
    }

    public BusGateway getGateway() {
        return gateway;
    }
}
