/*
 * Holds the extra row of one transaction as a nullable Long id, eight String fields and a boolean
 * flag, with a getter and setter for each. Transaction links to it by copying getId into its
 * orderId in attachSession. There is no validation: every value is stored exactly as given.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Extra data of a transaction: title and subtitle are the payer's and payee's social names,
 * code and category their display names, description and label the payer's and payee's
 * favourite currencies, name and type the amounts in them, active the manual flag.
 */
public class TransactionDetail extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    private String title;
    private String subtitle;
    private String category;
    private String code;
    private String label;
    private String type;
    private String description;
    private String name;
    /**
     * A primitive boolean, so an object from the no-argument constructor reads as false.
     */
    private boolean active;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        // Being a Long, id is null until assigned. A null id passed through
        // Transaction.attachSession leaves that transaction's orderId null.
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Assigns every field positionally. The eight String parameters sit side by side, so swapping
     * two of them still compiles and stores values in the wrong fields. ret stays 0 from the
     * inherited no-argument path.
     */
    public TransactionDetail(Long id, String title, String subtitle, String category, String code,
                             String label, String type, String description, String name,
                             boolean active) {
        this.id          = id;
        this.title       = title;
        this.subtitle    = subtitle;
        this.category    = category;
        this.code        = code;
        this.label       = label;
        this.type        = type;
        this.description = description;
        this.name        = name;
        this.active      = active;
    }

    /**
     * Leaves id and all Strings null and active false, which is the shape a row loader can fill
     * through the setters.
     */
    public TransactionDetail() {}
}
