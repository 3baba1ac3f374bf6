package com.bravelia.mobi.util;

import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.data.model.AppSettings;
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

    /**
     * The icon address of the currency's market; "" when there is no market for it.
     */
    public static String getWalletIcon(String currencyCode) {
        AppSettings market = MarketUtil.getMarket(currencyCode);
        return market == null ? "" : market.getIcon();
    }
}
