/*
 * Holds the four display values of a recent recipient row through plain accessors;
 * RecentContactAdapter reads them on every bind.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

/**
 * One row of the recent recipients list: an icon, a name with an optional second line, and
 * whether the recipient is an address rather than a phone number.
 */
public class RecentContact {

    private String icon;
    private String name;
    /**
     * Optional: the adapter hides the second line when this is null or empty.
     */
    private String subName;
    /**
     * Chooses the placeholder icon in RecentContactAdapter, and whether the name may wrap to two
     * lines there.
     */
    private boolean addressType;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public boolean isAddressType() {
        return addressType;
    }

    public void setAddressType(boolean addressType) {
        this.addressType = addressType;
    }
}
