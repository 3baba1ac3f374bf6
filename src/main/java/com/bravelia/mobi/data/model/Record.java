/*
 * Bean with many string and int fields, several of which have two getters under different names,
 * so one setter drives both. For example, setCity feeds getCity and getCurrency, and setState
 * feeds getState and getCoin. Beyond copying values, its only logic is the int overload of
 * setState, which writes the number as text into the same string field. The list and the nested
 * Category are kept by reference.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

/**
 * An advertisement: its id and owner, country and currencies, price settings, amounts, payment
 * methods and terms, and the owner's customer info.
 */
public class Record extends BaseResponse2 {

    /**
     * Also read back by getId; there is no separate id field.
     */
    private String name;
    private String alias;
    private String street;
    private String city;
    private String state;
    /**
     * An int that getPriceType also returns, so setPostalCode sets the price type callers see.
     */
    private int postalCode;
    private String country;
    private String phone;
    /**
     * getSide reads this same int.
     */
    private int rating;
    private String note;
    private String website;
    private String email;
    private String fax;
    private String mobile;
    private String reference;
    /**
     * setItems stores the caller's list itself, so later changes to that list show through both
     * getItems and getPaymentMethods.
     */
    private List<LinkCard> items;
    private String unit;
    private String createdBy;
    private String updatedBy;
    private String status;
    private String title;
    private String type;
    private int version;
    private String extra;
    /**
     * A long starting at 0, unlike the int version field; nothing here updates either one.
     */
    private long updatedAt;
    private Category category;

    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The owner's id, the key of the owner's customer info.
     */
    public String getCategoryKey() {
        // Returns alias, which setAlias writes; no getter carries the alias name.
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public String getCurrency() {
        // Returns city; there is no separate currency field.
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public String getCoin() {
        // Returns state, which holds the text form when setState(int) was used.
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getPostalCode() {
        return postalCode;
    }

    public int getPriceType() {
        return postalCode;
    }

    public void setPostalCode(int postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public String getPrice() {
        // Returns the country field, so the price text and the country share one value.
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public String getPremium() {
        // Returns phone, so setPhone changes what this yields.
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRating() {
        return rating;
    }

    public int getSide() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getNote() {
        return note;
    }

    public String getMinAmount() {
        // Returns note, while getMaxAmount reads mobile, so the two bounds sit in unrelated
        // fields.
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMaxAmount() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReference() {
        return reference;
    }

    public String getReferencePrice() {
        // Same string as getReference.
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public List<LinkCard> getItems() {
        return items;
    }

    public List<LinkCard> getPaymentMethods() {
        // Same list instance as getItems; null if never set.
        return items;
    }

    public void setItems(List<LinkCard> items) {
        this.items = items;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Category getCategory() {
        return category;
    }

    public Category getUser() {
        // Returns the same Category instance as getCategory.
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Stores the number as text in the same field as the crypto currency code.
     */
    public void setState(int state) {
        // setState(2) makes the field "2", and both getState and getCoin then return "2". The
        // String overload replaces it with any text.
        this.state = String.valueOf(state);
    }
}
