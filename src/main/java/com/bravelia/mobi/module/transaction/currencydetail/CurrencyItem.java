/*
 * Plain data holder for one action-row button, read by OffsetAutoHorizontalView.setItems. The
 * title becomes the label, the icon URL and drawable id go to ImageLoader, and selected shows or
 * hides the badge.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

/**
 * One button of the currency detail's action row: its title, its local icon or icon URL, and
 * whether it carries the "new" mark.
 */
public class CurrencyItem {

    private String title;
    /**
     * Drives the badge: true makes it visible, false hides it.
     */
    private boolean selected;
    private int id;
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The drawable shown until (or instead of) the icon URL.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
