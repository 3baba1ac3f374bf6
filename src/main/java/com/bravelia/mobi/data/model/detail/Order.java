/*
 * Mutable holder for one order: its number, an int status and the Shipment, Invoice and Item that
 * go with it, extending BaseResponse2. It has no logic of its own, and every field is read and
 * written through a plain getter and setter pair.
 */
package com.bravelia.mobi.data.model.detail;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * The detail of one candy wallet: its fee, fork, stage, withdrawal record and the wallet itself.
 */
public class Order extends BaseResponse2 {

    private String orderNo;
    private Shipment shipment;
    /**
     * A primitive int, so an order whose status was never set reads 0.
     */
    private int status;
    private Invoice invoice;
    private Item item;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Shipment getShipment() {
        return shipment;
    }

    public void setShipment(Shipment shipment) {
        this.shipment = shipment;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
