/*
 * Mutable holder for one row of the settings list, read by the SettingAdapter view holder on every
 * bind. Fields default to null and false, so an item left unset is unchecked, has no icon and
 * keeps its divider.
 */
package com.bravelia.mobi.module.usercenter.setting;

public class SettingItem {

    private String title;

    private String subtitle;

    private boolean checked;

    private boolean hideDivider;

    private String iconUrl;

    /**
     * Chooses the icon layout in the adapter; iconUrl is only loaded when this is true.
     */
    private boolean hasIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    public boolean isHideDivider() {
        return hideDivider;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public boolean hasIconFlag() {
        return hasIcon;
    }
}
