/*
 * Coin-level checks and list filters over AppSettings market entries. Most checks delegate to
 * MarketUtil under other names, so their result is exactly the delegate's, not what the method
 * name suggests. The list methods remove from the caller's list in place, so that list's iterator
 * must support remove.
 */
package com.bravelia.mobi.module.core.settings;

import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CoinConfigHelper {

    public static AppSettings getCoinInfo(String name) {
        return MarketUtil.getMarket(name);
    }

    public static boolean isSupportedCoin(String currency) {
        // True exactly when MarketUtil.isFiatPair is true, the same test CoinListHelper uses to
        // split token coins.
        return MarketUtil.isFiatPair(currency);
    }

    public static boolean isTokenCoin(String coin) {
        return MarketUtil.isBtcMarket(coin);
    }

    public static boolean isBitcoinChain(String coin) {
        return MarketUtil.isMarketAvailable(coin);
    }

    public static String getCoinDisplayName(String currency) {
        return MarketUtil.getMarketTag(currency);
    }

    public static boolean isBitcoinFamily(String currency) {
        // Exact, case-sensitive match, so "BTC" returns false.
        return currency != null && (currency.equals("bcc") || currency.equals("btc"));
    }

    public static boolean isEthereumCoin(String currency) {
        if (currency == null) {
            return false;
        }
        // Only this literal check is case-sensitive; any other non-null code counts when its
        // market entry exists and is visible.
        if ("eth".equals(currency)) {
            return true;
        }
        return isCoinTradable(currency);
    }

    public static boolean isCoinTradable(String name) {
        AppSettings coin = getCoinInfo(name);
        return coin != null && coin.isVisible();
    }

    public static void keepOnlyType5(List<AppSettings> coins) {
        if (coins != null) {
            Iterator<AppSettings> it = coins.iterator();
            while (it.hasNext()) {
                AppSettings coin = it.next();
                // Entries without rank 5 are removed here, and null entries are removed too;
                // removeType5 keeps null entries.
                boolean isType5 = coin != null && coin.getRank() == 5;
                if (!isType5) {
                    it.remove();
                }
            }
        }
    }

    public static void removeType5(List<AppSettings> coins) {
        if (coins != null) {
            Iterator<AppSettings> it = coins.iterator();
            while (it.hasNext()) {
                AppSettings coin = it.next();
                boolean isType5 = coin != null && coin.getRank() == 5;
                if (isType5) {
                    it.remove();
                }
            }
        }
    }

    public static void retainCoins(List<AppSettings> data, List<String> coinList) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        int size = CollectionUtils.size(coinList);
        // The map acts as a set of allowed names, and its values are never read. An empty coinList
        // leaves it empty, so every entry of data is removed. For data named btc, eth and ltc with
        // coinList [eth], only eth stays.
        Map<String, String> table = new HashMap<>();
        for (int i = 0; i < size; i++) {
            table.put(coinList.get(i), "");
        }

        Iterator<AppSettings> it = data.iterator();
        while (it.hasNext()) {
            AppSettings info = it.next();
            if (!table.containsKey(info.getName())) {
                it.remove();
            }
        }
    }

    public static ArrayList<String> getCoinNames() {
        // The names are copied into a fresh list in MarketUtil.getMarkets order, so callers may
        // change the result without touching the market list.
        ArrayList<String> data = new ArrayList<>();
        List<AppSettings> allCoins = MarketUtil.getMarkets();
        int size = CollectionUtils.size(allCoins);
        for (int i = 0; i < size; i++) {
            data.add(allCoins.get(i).getName());
        }
        return data;
    }
}
