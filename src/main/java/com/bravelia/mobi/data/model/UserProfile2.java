/*
 * Holds one account's profile as String fields, a nullable Long id and a verified flag. The
 * session token is not a field here: the full constructor hands it to the inherited setToken, so
 * it is read back through getToken, while token2 is a separate field of this class. getRegionCode
 * is a second reader of name. Either constructor runs BaseResponse2's no-argument path, so ret
 * starts at 0 and isRetOk is false until setRet(1) runs.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Logged-in account: city holds the mobile number and name the country code; the token is kept
 * in the inherited token field.
 */
public class UserProfile2 extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    private String city;
    private String name;
    /**
     * Independent of the inherited token; setting one never changes the other.
     */
    private String token2;
    private String address;
    private String postcode;
    private String phone;
    private String idNumber;
    private String bankName;
    private String birthday;
    private String occupation;
    private String realName;
    private String bankAccount;
    private String gender;
    private String avatar;
    private String company;
    private String position;
    /**
     * A primitive boolean, so a profile built with the no-argument constructor reads as not
     * verified.
     */
    private boolean verified;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getToken2() {
        return token2;
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Returns name itself, so setName changes what this returns; there is no separate region
     * field.
     */
    public String getRegionCode() {
        return name;
    }

    /**
     * token and token2 are adjacent String parameters; passing them in the wrong order compiles
     * and stores each in the other's place. The other String parameters are also positional, with
     * no checks on format or null.
     */
    public UserProfile2(Long id, String city, String name, String token, String token2,
                        String address, String postcode, String phone, String idNumber,
                        String bankName, String birthday, String occupation, String realName,
                        String bankAccount, String gender, String avatar, String company,
                        String position, boolean verified) {
        this.id          = id;
        this.city        = city;
        this.name        = name;
        // Goes through the setter because token is private to BaseEntity, so a subclass cannot
        // assign it directly.
        setToken(token);
        this.token2      = token2;
        this.address     = address;
        this.postcode    = postcode;
        this.phone       = phone;
        this.idNumber    = idNumber;
        this.bankName    = bankName;
        this.birthday    = birthday;
        this.occupation  = occupation;
        this.realName    = realName;
        this.bankAccount = bankAccount;
        this.gender      = gender;
        this.avatar      = avatar;
        this.company     = company;
        this.position    = position;
        this.verified    = verified;
    }

    /**
     * Leaves id, every String and the inherited token null, and verified false.
     */
    public UserProfile2() {}
}
