/*
 * Plain entity bean with a nullable id, a parent key in orderId, two strings and an enabled flag.
 * Order.getItems returns lists of this type.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Coin address of a user: name holds the lowercased currency code and code the address.
 */
public class OrderItem extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * Boxed so it can be null before a parent is set.
     */
    private Long orderId;
    private String name;
    private String code;
    private boolean enabled;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The currency code, the key under which the wallet of this address is stored.
     */
    public String getAddress() {
        // Returns name, the same value as getName; getCode gives the other string.
        return name;
    }

    public OrderItem(Long id, Long orderId, String name, String code, boolean enabled) {
        // Assigns all five fields as given, with no null or empty checks.
        this.id      = id;
        this.orderId = orderId;
        this.name    = name;
        this.code    = code;
        this.enabled = enabled;
    }

    /**
     * id and orderId stay null and enabled false until set.
     */
    public OrderItem() {}
}
