/*
 * A plain holder with a getter and setter per field, shared by reference through the navigator.
 * Only setProduct does more than store: it overwrites five fields from the product at once, so the
 * order of calls decides which value survives. Fields stay null, and cardType stays 0, until they
 * are set.
 */
package com.bravelia.mobi.module.debitcard.createcard;

import com.bravelia.mobi.data.model.OrderSummary;

/**
 * The card order being built across the order pages; the form fills it, the confirm page shows and
 * submits it. The product travels under the getters that the confirm page reads: the goods id as
 * gender, the card currency as currency, the payment currency as birth date, the price snapshot key
 * as nationality and the delivery fee as email.
 */
public class CardOrderData {
    private String gender;
    private String currency;
    private String firstName;
    private String lastName;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private String phone;
    private String country;
    private String email;
    private int cardType;
    private String birthDate;
    private String nationality;
    private String documentNumber;

    /**
     * Takes the card product that the order carries, paid in BTC (the price that every product
     * lists) with standard delivery, the card type 0 that the order keeps.
     */
    public void setProduct(OrderSummary product) {
        // Maps status to gender, updatedAt to currency, title to nationality and thumbnail to
        // email. Any form value set earlier in those fields, or in birthDate, is lost, and a
        // setter called later replaces the product's value. A null product throws here.
        gender = product.getStatus();
        currency = product.getUpdatedAt();
        // Fixed to the string "btc", whatever the product.
        birthDate = "btc";
        nationality = product.getTitle();
        // Names, address, city, state, zip code, phone, country, cardType and documentNumber are
        // left untouched.
        email = product.getThumbnail();
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getAddress() {
        return address;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }
}
