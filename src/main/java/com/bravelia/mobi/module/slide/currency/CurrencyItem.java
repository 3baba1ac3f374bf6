/*
 * Mutable model for one currency cell: a code, an icon reference and a selected flag. The
 * presenter flips the flag and the adapter reads it on each bind.
 */
package com.bravelia.mobi.module.slide.currency;

/**
 * equals and hashCode are not overridden, so instances compare by identity. The presenter's
 * profile map depends on getting back the exact same instances.
 */
public class CurrencyItem {
    private boolean selected;
    private String code;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String icon;
}
