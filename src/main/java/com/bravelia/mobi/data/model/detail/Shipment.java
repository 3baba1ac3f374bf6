/*
 * Mutable holder for the shipment details an Order carries: carrier, tracking number, package
 * count, warehouse id, destination and weight. It has plain getters and setters and no checks.
 */
package com.bravelia.mobi.data.model.detail;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A fork: the currency code, the link to its description, the fork height, the fork time in
 * milliseconds, the parent currency code and the ratio.
 */
public class Shipment extends BaseResponse2 {

    private String carrier;
    private String trackingNo;
    /**
     * Primitive int, so 0 means either no packages or never set, and the two cannot be told apart.
     */
    private int packageCount;
    /**
     * A long id that reads 0 until set.
     */
    private long warehouseId;
    private String destination;
    /**
     * Weight is a whole number of grams held in an int; nothing converts units or rejects negative
     * values.
     */
    private int weightGrams;

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getWeightGrams() {
        return weightGrams;
    }

    public void setWeightGrams(int weightGrams) {
        this.weightGrams = weightGrams;
    }
}
