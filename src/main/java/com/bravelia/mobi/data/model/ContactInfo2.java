/*
 * Holds a contact card as text fields plus a favorite flag, extending BaseResponse2. Name and
 * email have setters only, so they can be set but not read back through this class; the other
 * fields have both accessors. The String fields read null until set, while favorite is a primitive
 * and reads false.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * The signed-in user's settings as the server reports them.
 */
public class ContactInfo2 extends BaseResponse2 {

    private String name;
    private String phone;
    private String email;
    private String address;
    private String company;
    private String title;
    private String website;
    private String note;
    /**
     * Primitive boolean, so on a fresh object isFavorite() returns false rather than null.
     */
    private boolean favorite;
    private String avatar;
    private String banner;

    /**
     * No getName exists, so this value cannot be read back through the class.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * No getEmail exists, so, like name, this value is write-only here.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
