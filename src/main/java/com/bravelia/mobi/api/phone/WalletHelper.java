/*
 * Reads and writes contact and order records through DataManager, keyed by id, user id, a coin and
 * chain pair, or an address, and loads the user configuration from LocalAccountSource. Its own
 * logic sits in the address helpers: an Order's items are scanned for one named after the
 * lowercased coin, and for xrp and xmr the stored code is split on a dash into address and tag.
 * Several methods are plain aliases of others.
 */
package com.bravelia.mobi.api.phone;

import com.bravelia.mobi.data.access.DataManager;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.UserLevel;
import com.bravelia.mobi.data.source.local.LocalAccountSource;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.StringUtils;

import java.util.List;

/**
 * Facade for wallet / contact operations.
 * Delegates to {@link DataManager}.
 */
public class WalletHelper {

    public static FriendEntity getWalletById(Long walletId) {
        return DataManager.getFriendById(walletId);
    }

    public static FriendEntity getWalletByUserId(Long userId) {
        return DataManager.getFriendByUserId(userId);
    }

    public static Order getWalletByCoin(String coin, String chain) {
        return DataManager.getUserByMobile(coin, chain);
    }

    public static boolean hasWallet(String coin, String chain) {
        // Looks up the FriendEntity record for the pair, whereas getWalletByCoin and
        // hasWalletForCoin read the Order record for the same pair.
        return DataManager.getFriendByMobile(coin, chain) != null;
    }

    public static boolean hasWalletById(Long id) {
        return getWalletByUserId(id) != null;
    }

    public static boolean isWalletReady(Order user) {
        // Ready means the Order exists and a FriendEntity is stored under its id.
        return user != null && hasWalletById(user.getId());
    }

    public static FriendEntity getWalletByPair(String coin, String chain) {
        return DataManager.getFriendByMobile(coin, chain);
    }

    public static boolean hasWalletForCoin(String coin, String chain) {
        return isWalletEnabled(DataManager.getUserByMobile(coin, chain));
    }

    public static boolean isWalletEnabled(Order user) {
        return user != null && user.isDone();
    }

    /**
     * The stored user configuration, or the defaults when none is stored; read synchronously.
     */
    public static Settings2 getActiveChain() {
        // The result is cast to Settings2, and toBlocking().first() stalls the calling thread
        // until the source emits.
        return (Settings2) LocalAccountSource.getInstance().fetchDefaultSettings().toBlocking().first();
    }

    public static List<UserLevel> getAllWallets() {
        return DataManager.getRecentList();
    }

    public static List<UserLevel> getRecentRecipients(boolean newRecord, String keyword) {
        // Passes the flag and keyword straight to DataManager.searchRecentList, so any filtering
        // happens there.
        return DataManager.searchRecentList(newRecord, keyword);
    }

    public static void saveWallet(UserLevel recent) {
        DataManager.saveRecent(recent);
    }

    /**
     * Linear scan that returns the code of the first item whose name equals the lowercased coin; a
     * null user or no match gives an empty string.
     */
    private static String findAddressByCoin(Order user, String coin) {
        if (user != null) {
            coin = com.bravelia.mobi.module.core.settings.AccountHelper.toLowerSafe(coin);
            List<OrderItem> addresses = user.getItems();
            int len = CollectionUtils.size(addresses);
            for (int i = 0; i < len; i++) {
                OrderItem item = addresses.get(i);
                if (coin.equals(item.getName())) {
                    return item.getCode();
                }
            }
            return "";
        }
        return "";
    }

    public static String getAddress(Order user, String coin) {
        String address = findAddressByCoin(user, coin);
        // For xrp or xmr, a stored "rAbc-42" yields the address "rAbc"; getAddressTag returns
        // "42", and a code without a dash gives an empty tag.
        if (MarketUtil.isXrpOrXmr(coin)) {
            String[] raws = StringUtils.nullToEmpty(address).split("-");
            if (raws.length > 0) {
                address = raws[0];
            }
        }
        return address;
    }

    public static String getAddressTag(Order user, String coin) {
        String tag = "";
        if (MarketUtil.isXrpOrXmr(coin)) {
            String address = findAddressByCoin(user, coin);
            String[] raws = StringUtils.nullToEmpty(address).split("-");
            if (raws.length > 1) {
                tag = raws[1];
            }
        }
        return tag;
    }

    public static Order getWallet(String address) {
        return DataManager.getUserByAddress(address);
    }

    public static Order findContact(String coin, String chain) {
        return getWalletByCoin(coin, chain);
    }

    public static boolean isMContact(String coin, String chain) {
        return hasWalletForCoin(coin, chain);
    }

    public static FriendEntity findFriend(String coin, String chain) {
        return getWalletByPair(coin, chain);
    }
}
