/*
 * Plain bean of string values plus one nested OrderDetail, read and written only through its
 * accessors. Several fields have setters but no getter here, and no method derives anything.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A card product with its prices and fees, and the detail of the card itself.
 */
public class OrderSummary extends BaseResponse2 {

    /**
     * All values, timestamps included, are kept as strings, so any parsing or comparison happens
     * in the caller.
     */
    private String updatedAt;
    private String status;
    private String createdAt;
    private String sellerId;
    private String title;
    /**
     * Held by reference: getDetail returns the same instance, so changes to it show through this
     * summary. It is null until setDetail is called.
     */
    private OrderDetail detail;
    private String payerName;
    private String note;
    private String shipping;
    private String cover;
    private String photo;
    private String preview;
    private String thumbnail;
    private String extra;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** The card product's goods id. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /** The key of the price snapshot that came with the card list. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Replaces the key outright; nothing here checks it against any snapshot.
        this.title = title;
    }

    public OrderDetail getDetail() {
        return detail;
    }

    public void setDetail(OrderDetail detail) {
        this.detail = detail;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    /** The standard delivery fee in the card's currency. */
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
