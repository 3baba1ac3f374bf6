/*
 * User record with id, mobile and country code, display fields, gender, remark, status and a last
 * time value, each with a plain getter and setter. The nine-argument constructor fills every field
 * at once, and the no-argument one leaves them at Java defaults.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class UserProfile extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String avatarUrl;
    private String countryCode;
    private int gender;
    private long lastTime;
    private String mobile;
    private String nickname;
    private String remark;
    /**
     * recordId is a boxed Long and can be null, as after the no-argument constructor. gender and
     * lastTime are primitives that default to 0.
     */
    private Long recordId;
    private String status;

    //~--- get methods -------------------------------------------------

    public long getLastTime() {
        return lastTime;
    }

    //~--- set methods -------------------------------------------------

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * The order is recordId, mobile, countryCode, nickname, avatarUrl, gender, remark, status,
     * lastTime. Four adjacent parameters are strings, so a swap among them compiles unnoticed.
     */
    public UserProfile(Long recordId, String mobile, String countryCode, String nickname,
                       String avatarUrl, int gender, String remark, String status, long lastTime) {
        this.recordId    = recordId;
        this.mobile      = mobile;
        this.countryCode = countryCode;
        this.nickname    = nickname;
        this.avatarUrl   = avatarUrl;
        this.gender      = gender;
        this.remark      = remark;
        this.status      = status;
        this.lastTime    = lastTime;
    }

    public UserProfile() {}
}
