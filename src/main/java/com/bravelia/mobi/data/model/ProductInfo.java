/*
 * Plain bean of counts, texts and an update time, with a getter and setter for each field.
 * getMerchant is a second reader of color, so setColor drives both; nothing else is computed.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A card transaction: amounts, currencies, type, time and settlement state.
 */
public class ProductInfo extends BaseResponse2 {

    /**
     * quantity and weight are ints with no range checks; any value is stored as given.
     */
    private int quantity;
    private String size;
    private String brand;
    private String name;
    /**
     * Primitive long, so it starts at 0 and cannot be null, unlike the string fields.
     */
    private long updatedTime;
    private String description;
    private int weight;
    private String color;
    private String imageUrl;
    private String category;
    private String unit;
    /**
     * sku and barcode are stored as text, so leading zeros and letters survive.
     */
    private String sku;
    private String barcode;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getColor() {
        return color;
    }

    public String getMerchant() {
        // Returns the color field. There is no separate merchant field, so callers of this and of
        // getColor see the same string.
        return color;
    }

    public void setColor(String color) {
        // Changes what both getColor and getMerchant return.
        this.color = color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
