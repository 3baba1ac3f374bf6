/*
 * Banner entry of title, subtitle and url, each a plain string with a matching getter and setter
 * and no checks. Unset fields stay null.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class BannerInfo extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String subtitle;
    private String title;
    private String url;

    //~--- get methods -------------------------------------------------

    public String getTitle() {
        return title;
    }

    //~--- set methods -------------------------------------------------

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
