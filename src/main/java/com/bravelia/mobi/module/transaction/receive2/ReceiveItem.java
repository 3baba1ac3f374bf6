/*
 * Plain holder for one currency chip on the receive screen, with a text and an icon URL, both null
 * until set.
 */
package com.bravelia.mobi.module.transaction.receive2;

/**
 * One chip of the receive screen's currency list: the code shown and its icon.
 */
public class ReceiveItem {

    private String text;
    private String iconUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
