/*
 * Holds one country of the card-order country list and makes it searchable. Instances come in two
 * kinds. Plain ones are filled through setters with data loaded by the list fragment. Wrappers are
 * built with the copying constructor and hold a plain instance as parent. The adapter, click
 * handling and getSearchText all read through parent, so only wrappers may be displayed or
 * searched.
 */
package com.bravelia.mobi.module.debitcard.createcard.country;

import com.bravelia.mobi.base.ui.widget.Searchable;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

import java.io.Serializable;

public class Country implements Searchable, Serializable {
    private String name;
    private String alias;
    private String icon;
    private int dialCode;
    private String regionCode;
    private String countryName;
    private String countryCode;
    private boolean supported;
    private Country parent;

    /**
     * Keeps a reference to the given country rather than copying its fields; every other field of
     * the wrapper stays unset.
     */
    public Country(Country country) {
        parent = country;
    }

    public Country() {}

    public Country getParent() {
        return parent;
    }

    /**
     * Builds the search text from the parent: the translated upper-case name, the raw name, then
     * the dial code twice. For "France" with 33 this gives translation of "FRANCE" + "France+
     * 33+33". It throws if parent is null, so it works only on wrappers.
     */
    @Override
    public String getSearchText() {
        return LocalizationManager.getInstance().translate((CharSequence) parent.getCountryName().toUpperCase()).toString()
                + parent.getCountryName() + "+ " + parent.getDialCode() +
                "+" + parent.getDialCode();
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getDialCode() {
        return dialCode;
    }

    public void setDialCode(int dialCode) {
        this.dialCode = dialCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
