/*
 * Derives account-level values from the active chain, the wallet and the current user held by
 * UserHelper. getDefaultCoin picks a coin code through fallbacks, and isCurrentCoin and
 * getLocalCurrency build on it. getAccountKey supplies the suffix that PrefsStore.buildAccountKey
 * appends to keep preferences per account.
 */
package com.bravelia.mobi.module.core.settings;

import android.text.TextUtils;

import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.WalletUtils;

import java.math.BigDecimal;
import java.util.List;

public class AccountHelper {

    /**
     * Tries the active chain's currency, then the wallet's current address, then "btc"; "btc" also
     * replaces any candidate MarketUtil.isFiatPair accepts, so the result is never empty.
     * getActiveChain() must not return null, since it is dereferenced here.
     */
    public static String getDefaultCoin() {
        String coin = WalletHelper.getActiveChain().getCurrency();
        if (TextUtils.isEmpty(coin)) {
            coin = WalletUtils.getCurrentAddress();
        }
        if (TextUtils.isEmpty(coin) || MarketUtil.isFiatPair(coin)) {
            coin = "btc";
        }
        return coin;
    }


    public static String getAccountBalance() {
        UserProfile2 user = UserHelper.getCurrentUser();
        return user != null && !TextUtils.isEmpty(user.getBankName()) ? user.getBankName() : "0";
    }

    public static boolean isCurrentCoin(String chain) {
        // Only chain is lowercased, so a null chain becomes "" and never matches the non-empty
        // default.
        return toLowerSafe(chain).equals(getDefaultCoin());
    }


    public static String toLowerSafe(String coin) {
        return coin == null ? "" : coin.toLowerCase();
    }

    public static String toCurrencyCode(String coin) {
        return toLowerSafe(coin);
    }

    /**
     * The currency that amounts are shown in, the default coin.
     */
    public static String getLocalCurrency() {
        return getDefaultCoin();
    }

    public static String joinCoinNames(List<Profile> coins) {
        if (CollectionUtils.isEmpty(coins)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Profile coin : coins) {
            // Each avatar gets a trailing comma and the last one is dropped afterwards, so avatars
            // "btc" and "eth" give "btc,eth".
            sb.append(coin.getAvatar() + ",");
        }
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    public static boolean isCancelledOrder(OrderSummary order) {
        return order != null && order.getDetail() != null
                && order.getDetail().getStatus() == -2;
    }

    public static boolean isEnabled(ProfileDetail profile) {
        return profile != null && profile.getType() == 1;
    }

    public static String getAccountKey() {
        UserProfile2 user = UserHelper.getCurrentUser();
        // PrefsStore appends this to per-account keys, so changing its fields or separator makes
        // earlier values unreachable; name "a" and city "b" give "a_b", and no user gives "".
        return user != null ? user.getName() + "_" + user.getCity() : "";
    }

    public static String getAccountDisplayId() {
        UserProfile2 user = UserHelper.getCurrentUser();
        return user != null ? user.getName() + "-" + user.getCity() : "";
    }

    public static boolean isOverHundred(BigDecimal value) {
        // Only a positive compare result counts, so a value equal to 100 returns false.
        return value != null && AmountUtils.compare(value.toString(), "100") > 0;
    }
}
