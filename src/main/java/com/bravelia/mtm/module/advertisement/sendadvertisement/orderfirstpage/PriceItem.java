/*
 * Names the three price fields that Presenter.setPriceField can target.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage;

public enum PriceItem {
    PRICE_TYPE,
    SERVICE_FEE,
    BASE_PRICE
}
