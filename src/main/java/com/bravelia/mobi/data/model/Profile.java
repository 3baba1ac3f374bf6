/*
 * Entity bean for one account row with ids, contact texts, a creation time and several boolean
 * flags. getAddress and getCurrency are extra readers of avatar, so setAvatar controls all three.
 * The enabled flag starts true on the no-argument path, while the full constructor takes it from
 * its argument; every other flag starts false.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Wallet of one account. avatar holds the lowercased currency code, which is also the wallet's
 * address key and currency.
 */
public class Profile extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * accountId and userId are boxed Longs, so both may be null until assigned.
     */
    private Long accountId;
    private Long userId;
    private String phone;
    /**
     * Boxed Long, so null stays distinct from a time of 0.
     */
    private Long createTime;
    private String avatar;
    private String nickname;
    private boolean verified;
    private String country;
    private String email;
    private boolean active;
    /**
     * locked, active, admin and verified are independent; no method here checks one against
     * another.
     */
    private boolean locked;
    private boolean admin;
    private String bio;
    private String website;
    /** A wallet is enabled from its creation until it is deleted (CurrencyRepository.deactivateWallet). */
    private boolean enabled = true;
    /**
     * feeEnabled and fixedFee are separate flags. Nothing here ties one to the other, so fixedFee
     * can be true while feeEnabled is false.
     */
    private boolean feeEnabled;
    private boolean fixedFee;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Apart from the full constructor, the only way to clear enabled.
        this.enabled = enabled;
    }

    public boolean isFeeEnabled() {
        return feeEnabled;
    }

    public void setFeeEnabled(boolean feeEnabled) {
        this.feeEnabled = feeEnabled;
    }

    public boolean isFixedFee() {
        return fixedFee;
    }

    public void setFixedFee(boolean fixedFee) {
        this.fixedFee = fixedFee;
    }

    public String getAddress() {
        // Returns avatar rather than a separate field: for an avatar of "abc", this method,
        // getCurrency and getAvatar all return "abc".
        return avatar;
    }

    public String getCurrency() {
        // Same field again, so changing the currency means calling setAvatar.
        return avatar;
    }

    public Profile(Long id, Long accountId, Long userId, String phone, Long createTime,
                   String avatar, String nickname, boolean verified, String country, String email,
                   boolean active, boolean locked, boolean admin, String bio, String website,
                   boolean enabled, boolean feeEnabled, boolean fixedFee) {
        // Assigns all eighteen fields, enabled included. Passing false here overrides the true
        // from the field initializer, which runs before this body.
        this.id         = id;
        this.accountId  = accountId;
        this.userId     = userId;
        this.phone      = phone;
        this.createTime = createTime;
        this.avatar     = avatar;
        this.nickname   = nickname;
        this.verified   = verified;
        this.country    = country;
        this.email      = email;
        this.active     = active;
        this.locked     = locked;
        this.admin      = admin;
        this.bio        = bio;
        this.website    = website;
        this.enabled    = enabled;
        this.feeEnabled = feeEnabled;
        this.fixedFee   = fixedFee;
    }

    /**
     * Keeps enabled at true from its initializer. Ids, texts and createTime stay null, and the
     * other flags false.
     */
    public Profile() {}
}
