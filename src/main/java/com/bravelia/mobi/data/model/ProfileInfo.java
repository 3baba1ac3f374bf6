/*
 * Holds name, avatar, region and signature strings. Only name can be read back through a getter;
 * the other three are set-only.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class ProfileInfo extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String avatar;
    private String name;
    private String region;
    private String signature;

    //~--- get methods -------------------------------------------------

    public String getName() {
        return name;
    }

    //~--- set methods -------------------------------------------------

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
