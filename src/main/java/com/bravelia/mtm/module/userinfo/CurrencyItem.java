/*
 * Pairs a currency code with its market icon URL for one popup row; it has no equals or hashCode,
 * so map lookups match only the same instance.
 */
package com.bravelia.mtm.module.userinfo;

public class CurrencyItem {

    private String iconUrl;
    private String code;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
