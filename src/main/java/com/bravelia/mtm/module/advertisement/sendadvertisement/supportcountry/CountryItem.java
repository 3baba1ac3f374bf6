/*
 * Wraps one UserProfile so the country adapter can show it as a row.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.supportcountry;

import com.bravelia.mobi.data.model.UserProfile;

public class CountryItem
{
    private UserProfile country;

    public CountryItem(UserProfile country) {
        this.country = country;
    }

    public UserProfile getCountry() {
        return country;
    }
}
