/*
 * Holds a name, e-mail, phone, address, city and zip as text, extending BaseResponse2. Every field
 * has a setter, but address has no getter, so it can be written but not read back through this
 * class.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * One unspent output of an address: the currency, amount, address, transaction id, output index
 * and confirmations, kept as text.
 */
public class ContactInfo extends BaseResponse2 {

    private String name;
    private String email;
    private String phone;
    private String address;
    private String city;
    private String zip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Write-only here: the value is stored, but no accessor in this class returns it.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
