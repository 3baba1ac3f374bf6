/*
 * Holds one item row with a nullable Long key and parent key, six String fields and an int stock;
 * two public constants supply the ints 0 and 1. setAccountId writes the same parentId field as
 * setParentId, so the two setters are interchangeable and getParentId returns whichever ran last.
 * No value is checked or converted.
 */
package com.bravelia.mobi.data.model.detail;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Candy wallet: parentId is the account, color the lowercased currency code, size the server
 * wallet id, code the name, description the balance, name the snapshot balance, label the
 * parent balance and stock the status.
 */
public class Item extends BaseResponse2 {

    /** Status of a candy wallet that has not been withdrawn yet. */
    public static final int TYPE_DEFAULT = 0;
    /** Status of a candy wallet that has been withdrawn. */
    public static final int TYPE_ALTERNATE = 1;

    //~--- fields ------------------------------------------------------

    private Long itemId;
    private Long parentId;
    private String name;
    private String description;
    private String color;
    private String size;
    private String code;
    private String label;
    /**
     * Defaults to 0 under the no-argument constructor, which equals TYPE_DEFAULT.
     */
    private int stock;

    //~--- get methods -------------------------------------------------

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setAccountId(Long accountId) {
        this.parentId = accountId;
    }

    /**
     * Every column is passed positionally. name, description, color, size, code and label are all
     * String, so swapping two of them compiles and silently stores values in the wrong fields.
     */
    public Item(Long itemId, Long parentId, String name, String description, String color,
                String size, String code, String label, int stock) {
        this.itemId      = itemId;
        this.parentId    = parentId;
        this.name        = name;
        this.description = description;
        this.color       = color;
        this.size        = size;
        this.code        = code;
        this.label       = label;
        this.stock       = stock;
    }

    /**
     * Leaves itemId, parentId and every String null, and stock 0.
     */
    public Item() {}
}
