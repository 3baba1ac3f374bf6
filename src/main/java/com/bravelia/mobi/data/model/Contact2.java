/*
 * Holds a contact record (id, owner id, first and last name, phone and e-mail) as a plain bean
 * extending BaseResponse2, with one getter and setter per field and two constructors. Setters
 * store exactly what they are given, with no checks or copying, and every field may be null.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Trade volumes of an OTC user in one currency, owned by a Category row through ownerId.
 */
public class Contact2 extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * Boxed, so an unset owner stays null instead of reading as 0. Nothing in this class checks
     * the value.
     */
    private Long ownerId;
    private String firstName;
    private String lastName;
    private String phone;
    private String email;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Takes the arguments in field order. Four of them are Strings, so swapping firstName,
     * lastName, phone or email still compiles and silently stores the wrong value.
     */
    public Contact2(Long id, Long ownerId, String firstName, String lastName, String phone,
                    String email) {
        this.id        = id;
        this.ownerId   = ownerId;
        this.firstName = firstName;
        this.lastName  = lastName;
        this.phone     = phone;
        this.email     = email;
    }

    /**
     * Leaves every field null, for code that fills the object through the setters.
     */
    public Contact2() {}
}
