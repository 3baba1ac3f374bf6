/*
 * Plain holder of five text fields with matching getters and setters.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Pre-creation limits for an advertisement: rates, minimums and the balance, all kept as text.
 */
public class Address2 extends BaseResponse2 {

    /**
     * No constructor is declared, so every field starts null until its setter runs.
     */
    private String street;
    private String city;
    private String name;
    private String nickname;
    private String postalCode;

    public String getStreet() {
        return street;
    }

    /**
     * Setters store the value as given, with no trimming or check.
     */
    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
