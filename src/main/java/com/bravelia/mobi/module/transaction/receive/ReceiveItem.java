/*
 * Holds one entry of the receive currency strip: its icon as a URL or a resource, its display
 * name, its kind and its selection flag.
 */
package com.bravelia.mobi.module.transaction.receive;

/**
 * equals and hashCode are not overridden, so the presenter's map and indexOf lookups match by
 * instance, and two items for the same code stay distinct.
 */
public class ReceiveItem {

    private String iconUrl;
    private int iconRes;

    private String name;

    /** @see ReceiveItemType */
    private ReceiveItemType type;

    private boolean selected;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ReceiveItemType getType() {
        return type;
    }

    public void setType(ReceiveItemType type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public enum ReceiveItemType {CRYPTO, FIAT, MORE}

}
