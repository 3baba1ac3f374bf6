package com.bravelia.mobi.util;

import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class WalletUtils {

    /**
     * Both conversions delegate to CurrencyUnitManager and accept either address form.
     */
    public static String toHexAddress(String hexOrIbanAddress){
        return CurrencyUnitManager.getInstance().getUnitLabel(hexOrIbanAddress);
    }

    public static String toIbanAddress(String hexOrIbanAddress){
        return CurrencyUnitManager.getInstance().getEntryLabel(hexOrIbanAddress);
    }

    public static String getCurrentAddress() {

        UserProfile userResult = CoinInfoLoader.getCoinDetail(PrefsStore.getCountryCode());
        // Falls back to an empty string when no profile is found for the stored country code.
        return userResult == null? "" : userResult.getMobile();
    }
}
