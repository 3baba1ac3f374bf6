/*
 * Holds a conversation record of nine stored fields, set through the constructor or the setters.
 * The user object is filled only through setUser. getOpponentId and getUserId both read region.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * OTC IM conversation: token5 is the conversation id, city the owner, region the opponent, name
 * the order id and expiry the time of the last message. user is the opponent's info and is not
 * stored.
 */
public class Account extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Category user;
    /**
     * id and accountId are boxed and may be null. expiry, unread and level default to 0 when
     * unset.
     */
    private Long id;
    private Long accountId;
    private String token5;
    private String city;
    private String region;
    private String name;
    private long expiry;
    private int unread;
    private int level;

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

    public String getToken5() {
        return token5;
    }

    public void setToken5(String token5) {
        this.token5 = token5;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns region, the same value as getUserId; neither method reads user.
     */
    public String getOpponentId() {
        return region;
    }

    public String getUserId() {
        return region;
    }

    /**
     * Returns null unless setUser has been called, since neither constructor sets user.
     */
    public Category getUser() {
        return user;
    }

    public void setUser(Category user) {
        this.user = user;
    }

    /**
     * Fills every field except user, which stays null until setUser is called.
     */
    public Account(Long id, Long accountId, String token5, String city, String region, String name,
                   long expiry, int unread, int level) {
        this.id        = id;
        this.accountId = accountId;
        this.token5    = token5;
        this.city      = city;
        this.region    = region;
        this.name      = name;
        this.expiry    = expiry;
        this.unread    = unread;
        this.level     = level;
    }

    /**
     * Leaves all fields at their defaults: references null and numbers zero.
     */
    public Account() {}
}
