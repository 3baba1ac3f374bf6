/*
 * Reads UserProfile records from CountryRepository, getCoinInfo by code and getCoinDetail by dial
 * code, with no processing of its own.
 */
package com.bravelia.mobi.api.phone;

import com.bravelia.mobi.data.access.CountryRepository;
import com.bravelia.mobi.data.model.UserProfile;

/**
 * Facade for coin information access.
 */
public class CoinInfoLoader {

    public static UserProfile getCoinInfo(String key) {
        return CountryRepository.findCountryByCode(key);
    }

    public static UserProfile getCoinDetail(String addr) {
        return CountryRepository.findCountryByDialCode(addr);
    }
}
