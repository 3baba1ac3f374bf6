/*
 * Plain bean of delivery and status values, with a setter for every field and getters for only
 * some of them. It holds no logic, and getStatus is a second reader of the level field.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A card: its state, numbers, holder and delivery.
 */
public class OrderDetail extends BaseResponse2 {

    /**
     * Primitive fields start false or 0 when no setter is called; strings start null.
     */
    private boolean paid;
    private String orderNo;
    private String remark;
    /**
     * A plain int with no range check, so any value, negative included, is stored as given.
     */
    private int count;
    private String address;
    private String city;
    private String region;
    private String postcode;
    private String phone;
    private boolean verified;
    private int level;
    private String tag;
    private String nickname;
    /**
     * priority and sortOrder are kept as given; nothing here orders or compares by them.
     */
    private int priority;
    private int sortOrder;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        // Returns level, so setLevel is what changes the value read here; there is no separate
        // status field.
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
