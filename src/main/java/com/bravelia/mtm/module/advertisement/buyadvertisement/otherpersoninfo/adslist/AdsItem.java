/*
 * Holds the ready-to-show strings for one ad row: the presenter fills it from a record, and the
 * adapter copies each field into a view.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist;

import java.util.List;

/**
 * Declares no equals or hashCode, so the presenter's item-to-record map matches items only by
 * identity; two items with the same text stay distinct.
 */
public class AdsItem {
    private String price;
    private String limitPrice;
    private List<String> paymentMethods;
    private String buyText; // 买入卖出币种
    private String category; // 分类购买卖出

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public List<String> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public String getBuyText() {
        return buyText;
    }

    public void setBuyText(String buyText) {
        this.buyText = buyText;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
