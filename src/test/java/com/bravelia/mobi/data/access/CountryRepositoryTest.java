/*
 * Saves three countries into tb_country through CountryRepository before each test and reads them
 * back. The tests check the full list, sorted by name, and the lookups by code, dial code and key.
 */
package com.bravelia.mobi.data.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bravelia.mobi.data.model.UserProfile;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A round trip through DatabaseManager's DaoMaster and DaoSession into tb_country and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryRepositoryTest {

    /**
     * Builds a country row: nickname holds the ISO code, remark the name, gender the dial code and
     * mobile the lower-cased ISO code.
     */
    private static UserProfile country(String iso2, String name, int dialCode) {
        UserProfile country = new UserProfile();
        country.setNickname(iso2);
        country.setRemark(name);
        country.setGender(dialCode);
        country.setMobile(iso2.toLowerCase());
        return country;
    }

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        // Clearing first keeps each test at exactly the three rows saved below.
        CountryRepository.clearCountries();
        CountryRepository.saveCountries(Arrays.asList(
                country("CA", "Canada", 1), country("US", "United States", 1), country("GB", "United Kingdom", 44)));
    }

    @Test
    public void savedCountriesComeBackSortedByName() {
        List<UserProfile> countries = CountryRepository.loadCountries().getItems();
        assertEquals(3, countries.size());
        assertEquals("Canada", countries.get(0).getRemark());
        // Sorted by name, the order is Canada, United Kingdom, United States.
        assertEquals("United States", countries.get(2).getRemark());
        assertEquals(1, countries.get(2).getGender());
    }

    @Test
    public void lookupsMatchCodeDialCodeAndKey() {
        // "gb" matches the lower-cased code kept in mobile; FR was never saved, so it gives null.
        assertEquals("United Kingdom", CountryRepository.findCountryByCode("gb").getRemark());
        assertNull(CountryRepository.findCountryByCode("FR"));
        // Canada and the United States share dial code 1, and the lookup is expected to give US.
        assertEquals("US", CountryRepository.findCountryByDialCode("1").getNickname());
        assertEquals("GB", CountryRepository.findCountryByDialCode("44").getNickname());
        assertEquals("CA", CountryRepository.findCountryByKey("CA").getNickname());
        assertNull(CountryRepository.findCountryByDialCode(null));
    }
}
