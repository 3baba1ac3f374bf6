/*
 * Detail record of strings, ints and an enabled flag. address, city, nickname, title, enabled,
 * zipCode, country, region and type can be read back, while sortIndex, total and level have
 * setters only. No accessor checks or converts its value.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class ProfileDetail extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String  title;
    private String  city;
    private String  address;
    private boolean enabled;
    private String  zipCode;
    private String  region;
    /**
     * level, sortIndex and total are write-only ints that stay 0 until set.
     */
    private int     level;
    private String  country;
    private String  nickname;
    private int     sortIndex;
    private int     total;
    private int     type;

    //~--- get methods -------------------------------------------------

    public String getAddress() {
        return address;
    }

    //~--- set methods -------------------------------------------------

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public int getType() {
        return type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
