package com.bravelia.mobi.api.phone;

import com.bravelia.mobi.data.access.CurrencyRepository;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.common.CoinKeyUtil;
import com.bravelia.mobi.util.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Facade for coin / wallet information.
 */
public class AccountHelper {

    /**
     * Key is lowercased before the lookup, so stored keys must be lowercase.
     */
    public static Profile getAccount(String key) {
        return CurrencyRepository.findWalletByAddress(CoinKeyUtil.toLowerSafe(key));
    }

    public static boolean isBtcAccount(String key) {
        return "btc".equals(CoinKeyUtil.toLowerSafe(key));
    }

    public static List<Profile> getAccounts() {
        List<Profile> accounts = CurrencyRepository.loadWallets();
        return filterAccounts(accounts);
    }

    public static List<Profile> getAllAccounts() {
        List<Profile> accounts = CurrencyRepository.loadEnabledWallets();
        return filterAccounts(accounts);
    }

    /**
     * Filters in place by the avatar field used as the coin; the list must be mutable. Null lists
     * and null entries pass through.
     */
    private static List<Profile> filterAccounts(List<Profile> accounts) {
        if (accounts != null) {
            Iterator<Profile> it = accounts.iterator();
            while (it.hasNext()) {
                Profile account = it.next();
                if (account != null && !CoinHelper.isVisibleCoin(account.getAvatar())) {
                    it.remove();
                }
            }
        }
        return accounts;
    }

    private static String getAccountRawName(Profile profile) {
        return profile == null ? "" : profile.getCountry();
    }

    public static String getAccountLabel(String key) {
        return getAccountDisplayName(getAccount(key));
    }

    /**
     * The raw name is the country field. For XRP/XMR only the part before the first dash is shown,
     * e.g. "addr-77" gives "addr".
     */
    public static String getAccountDisplayName(Profile account) {
        if (account == null) {
            return "";
        }
        String name = getAccountRawName(account);
        if (MarketUtil.isXrpOrXmr(account.getAvatar())) {
            String[] raws = StringUtils.nullToEmpty(name).split("-");
            if (raws.length > 0) {
                name = raws[0];
            }
        }
        return name;
    }

    /**
     * Returns the part after the first dash for XRP/XMR, else "". Example: "addr-77" gives "77".
     */
    public static String getAccountSuffix(Profile account) {
        if (account == null) {
            return "";
        }
        if (MarketUtil.isXrpOrXmr(account.getAvatar())) {
            String[] raws = StringUtils.nullToEmpty(getAccountRawName(account)).split("-");
            if (raws.length > 1) {
                return raws[1];
            }
        }
        return "";
    }

    public static boolean isAccountActive(Profile account) {
        return account != null && account.isActive();
    }

    public static boolean isAccountUsable(String key) {
        return isAccountActive(getAccount(key));
    }
}
