/*
 * Looks up currency unit and entry labels through CurrencyUnitManager, and gets the current mobile
 * value from the stored country code.
 */
package com.bravelia.mobi.util;

import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class WalletUtils {

    /**
     * Both delegate to CurrencyUnitManager: a currency code's unit label and its entry label.
     */
    public static String getUnitLabel(String currencyCode){
        return CurrencyUnitManager.getInstance().getUnitLabel(currencyCode);
    }

    public static String getEntryLabel(String currencyCode){
        return CurrencyUnitManager.getInstance().getEntryLabel(currencyCode);
    }

    /**
     * Loads the profile for PrefsStore's country code and returns its mobile value, or "" when no
     * profile is found.
     */
    public static String getCurrentAddress() {

        UserProfile userResult = CoinInfoLoader.getCoinDetail(PrefsStore.getCountryCode());
        return userResult == null? "" : userResult.getMobile();
    }
}
