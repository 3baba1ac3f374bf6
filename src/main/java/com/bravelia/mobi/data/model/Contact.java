/*
 * Contact record of id, nickname, avatar and mobile with plain getters and setters. The
 * four-argument constructor fills them all, and the no-argument one leaves them null.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Contact extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String mobile;
    private String nickname;
    private Long   recordId;
    private String avatar;

    //~--- get methods -------------------------------------------------

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * The parameter order is recordId, nickname, avatar, mobile, unlike the field order. The last
     * three are all strings, so swapping them compiles without error.
     */
    public Contact(Long recordId, String nickname, String avatar, String mobile) {
        this.recordId = recordId;
        this.nickname = nickname;
        this.avatar   = avatar;
        this.mobile   = mobile;
    }

    public Contact() {}
}
