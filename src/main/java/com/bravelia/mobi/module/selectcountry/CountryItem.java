/*
 * Wraps a UserProfile so the country list can search it. The search text joins the translated
 * upper-cased nickname, the raw nickname, and getGender twice, once after "+ " and once after "+".
 * For getGender 44 the text ends in "+ 44+44", so it contains both spellings.
 */
package com.bravelia.mobi.module.selectcountry;

import com.bravelia.mobi.base.ui.widget.Searchable;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class CountryItem implements Searchable {
    private UserProfile countryData;

    public CountryItem(UserProfile country) {
        countryData = country;
    }

    public UserProfile getCountry() {
        return countryData;
    }

    @Override
    public String getSearchText() {
        return LocalizationManager.getInstance().translate(countryData.getNickname().toUpperCase()).toString()
                + countryData.getNickname()
                + "+ "
                + countryData.getGender()
                + "+"
                + countryData.getGender();
    }
}
