/*
 * Holds one payment row's icon URL, name and checked flag; PaymentFilterFragment fills it from a
 * card and flips the flag on click, and PaymentAdapter draws it.
 */
package com.bravelia.mtm.module.main.filter;

public class PaymentItem {

    private String iconUrl;
    private String name;
    private boolean isChecked;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
