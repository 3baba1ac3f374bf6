/*
 * Filters account Profile lists by the coin code each carries in getAvatar(), using the predicates
 * of CoinConfigHelper and MarketUtil. The remove* methods and retainCoins edit the caller's list
 * in place. filterBitcoinChain and the get*Names methods build fresh lists. getTokenCoins and
 * getChainCoins filter the list returned by com.bravelia.mobi.api.phone.AccountHelper, which is a
 * different class from the AccountHelper in this package. Every filter keeps the input order.
 */
package com.bravelia.mobi.module.core.settings;

import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.CurrencyMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CoinListHelper {

    /**
     * Uses the same test as removeNonBitcoinChain but leaves the input list untouched and collects
     * the matches into a new list.
     */
    public static List<Profile> filterBitcoinChain(List<Profile> list) {
        List<Profile> filtered = new ArrayList<>();
        int size = CollectionUtils.size(list);
        for (int i = 0; i < size; i++) {
            Profile coin = list.get(i);
            if (CoinConfigHelper.isBitcoinChain(coin.getAvatar())) {
                filtered.add(coin);
            }
        }
        return filtered;
    }

    public static void removeNonBitcoinChain(List<Profile> coins) {
        if (coins != null) {
            Iterator<Profile> it = coins.iterator();
            while (it.hasNext()) {
                Profile coin = it.next();
                if (!CoinConfigHelper.isBitcoinChain(coin.getAvatar())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Removes the codes MarketUtil.isFiatPair accepts, and removeNonTokenCoins keeps exactly
     * those, so the two calls split a list between them.
     */
    public static void removeTokenCoins(List<Profile> coins) {
        if (coins != null) {
            Iterator<Profile> it = coins.iterator();
            while (it.hasNext()) {
                Profile coin = it.next();
                if (MarketUtil.isFiatPair(coin.getAvatar())) {
                    it.remove();
                }
            }
        }
    }

    public static void removeNonTokenCoins(List<Profile> coins) {
        if (coins != null) {
            Iterator<Profile> it = coins.iterator();
            while (it.hasNext()) {
                Profile coin = it.next();
                if (!MarketUtil.isFiatPair(coin.getAvatar())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Keeps "eth" and any code with a visible market entry, as decided by
     * CoinConfigHelper.isEthereumCoin.
     */
    public static void removeNonEthereum(List<Profile> coins) {
        if (coins != null) {
            Iterator<Profile> it = coins.iterator();
            while (it.hasNext()) {
                Profile coin = it.next();
                if (!CoinConfigHelper.isEthereumCoin(coin.getAvatar())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Keeps only the exact lowercase codes "btc" and "bcc".
     */
    public static void removeNonBtcFamily(List<Profile> coins) {
        if (coins != null) {
            Iterator<Profile> it = coins.iterator();
            while (it.hasNext()) {
                Profile coin = it.next();
                if (!CoinConfigHelper.isBitcoinFamily(coin.getAvatar())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Validity is decided entirely by CurrencyMath.isAtLeastUnit on the whole profile.
     */
    public static boolean isCoinValid(Profile coin) {
        return CurrencyMath.isAtLeastUnit(coin);
    }

    public static void retainCoins(List<Profile> data, List<String> coinList) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        int size = CollectionUtils.size(coinList);
        // Uses the same allow-list scheme as CoinConfigHelper.retainCoins, but matches on avatar
        // instead of name; an empty coinList removes every profile.
        Map<String, String> table = new HashMap<>();
        for (int i = 0; i < size; i++) {
            table.put(coinList.get(i), "");
        }

        Iterator<Profile> it = data.iterator();
        while (it.hasNext()) {
            Profile profile = it.next();
            if (!table.containsKey(profile.getAvatar())) {
                it.remove();
            }
        }
    }

    /**
     * Codes are collected in account order, and a code found on two profiles is added twice.
     */
    public static ArrayList<String> getEthereumCoinNames() {
        ArrayList<String> data = new ArrayList<>();
        List<Profile> allCoins = AccountHelper.getAllAccounts();
        if (!CollectionUtils.isEmpty(allCoins)) {
            for (Profile coin : allCoins) {
                String currency = coin.getAvatar();
                if (CoinConfigHelper.isEthereumCoin(currency)) {
                    data.add(currency);
                }
            }
        }
        return data;
    }

    /**
     * Narrows coinNames in place to the names that are also token codes, keeping its own order and
     * duplicates: [a, b, b] with token names [b] becomes [b, b]. List.contains scans linearly, so
     * the cost grows with the sizes of both lists.
     */
    public static void retainTokenCoinNames(ArrayList<String> coinNames) {
        if (coinNames == null) {
            return;
        }

        List<String> tokenCoinNames = getTokenCoinNames();
        if (tokenCoinNames == null) {
            coinNames.clear();
            return;
        }

        Iterator<String> it = coinNames.iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (!tokenCoinNames.contains(name)) {
                it.remove();
            }
        }
    }

    public static boolean hasCoin(String name) {
        // A coin counts as held when the account lookup by that name returns non-null.
        return AccountHelper.getAccount(name) != null;
    }

    public static List<Profile> getAllCoins() {
        // Reads AccountHelper.getAccounts, while the other methods here read getAllAccounts.
        return AccountHelper.getAccounts();
    }

    public static List<Profile> getTokenCoins() {
        // Removes from the list AccountHelper returns; if that is a shared instance, the store's
        // own contents change.
        List<Profile> data = AccountHelper.getAllAccounts();
        if (!CollectionUtils.isEmpty(data)) {
            Iterator<Profile> it = data.iterator();
            while (it.hasNext()) {
                Profile coin = it.next();
                if (!MarketUtil.isFiatPair(coin.getAvatar())) {
                    it.remove();
                }
            }
        }
        return data;
    }

    /**
     * Read-only counterpart of getTokenCoins: it copies matching codes into a new list and leaves
     * the account list alone, returning an empty list when there are no accounts.
     */
    public static ArrayList<String> getTokenCoinNames() {
        ArrayList<String> data = new ArrayList<>();
        List<Profile> allCoins = AccountHelper.getAllAccounts();
        if (!CollectionUtils.isEmpty(allCoins)) {
            for (Profile coin : allCoins) {
                String currency = coin.getAvatar();
                if (MarketUtil.isFiatPair(currency)) {
                    data.add(currency);
                }
            }
        }
        return data;
    }

    /**
     * Filters the AccountHelper list in place in the same way as getTokenCoins, here keeping the
     * codes MarketUtil.isBtcMarket accepts.
     */
    public static List<Profile> getChainCoins() {
        List<Profile> data = AccountHelper.getAllAccounts();
        if (!CollectionUtils.isEmpty(data)) {
            Iterator<Profile> it = data.iterator();
            while (it.hasNext()) {
                Profile coin = it.next();
                if (!MarketUtil.isBtcMarket(coin.getAvatar())) {
                    it.remove();
                }
            }
        }
        return data;
    }

    /**
     * Read-only counterpart of getChainCoins: it collects the codes into a new list.
     */
    public static ArrayList<String> getChainCoinNames() {
        ArrayList<String> data = new ArrayList<>();
        List<Profile> allCoins = AccountHelper.getAllAccounts();
        if (!CollectionUtils.isEmpty(allCoins)) {
            for (Profile coin : allCoins) {
                String currency = coin.getAvatar();
                if (MarketUtil.isBtcMarket(currency)) {
                    data.add(currency);
                }
            }
        }
        return data;
    }

    public static ArrayList<String> getBtcBccNames() {
        ArrayList<String> data = new ArrayList<>();
        List<Profile> allCoins = AccountHelper.getAllAccounts();
        if (!CollectionUtils.isEmpty(allCoins)) {
            for (Profile coin : allCoins) {
                String currency = coin.getAvatar();
                // The literal comparison gives the same answer as CoinConfigHelper.isBitcoinFamily
                // for a non-null code, and a null code is skipped.
                if ("btc".equals(currency) || "bcc".equals(currency)) {
                    data.add(currency);
                }
            }
        }
        return data;
    }
}
