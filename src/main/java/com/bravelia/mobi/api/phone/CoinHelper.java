/*
 * Checks coin codes against WebUrls.HOST_DOMAINS and CoinSymbols, and forwards the remaining calls
 * to WebUrls URL builders, returning their strings unchanged. Apart from the supported-coin check
 * and isVisibleCoin, no method adds logic of its own.
 */
package com.bravelia.mobi.api.phone;

import com.bravelia.mobi.coin.CoinSymbols;
import com.bravelia.mobi.data.WebUrls;
import com.bravelia.mobi.util.TextNormalizer;

import java.util.Arrays;

/**
 * Facade for coin checks and web URL lookups.
 */
public class CoinHelper {

    private static final String[] coinTypes = WebUrls.HOST_DOMAINS;

    public static boolean isSupportedCoin(String coin) {
        // Input is normalized with TextNormalizer first, and membership then uses String.equals,
        // so the match is exact after normalization.
        coin = TextNormalizer.normalize(coin);
        return Arrays.asList(coinTypes).contains(coin);
    }

    public static String getCoinList() {
        return WebUrls.getApiHost();
    }

    public static String getCoinUnit(String key) {
        return WebUrls.getCardUrl(key);
    }

    public static String getCoinPair(String data, String iv) {
        return WebUrls.getTxDetailUrl(data, iv);
    }

    public static String getCoinIcon(String address) {
        return WebUrls.getFeesUrl(address);
    }

    public static String getCoinColor(String coin) {
        return WebUrls.getTermsUrl(coin);
    }

    public static String getCoinAlias(String name) {
        return WebUrls.getTermsAnchorUrl(name);
    }

    public static String getCoinFullName(String hostString) {
        return WebUrls.getPrivacyPolicyUrl(hostString);
    }

    public static String getCoinPrecision(String coin) {
        return WebUrls.getFaqUrl(coin);
    }

    public static String getCoinSymbol(String key) {
        return WebUrls.getCandyUrl(key);
    }

    public static String getDefaultCoin() {
        return WebUrls.getSegwitUrl();
    }

    public static String getCoinSortKey() {
        return WebUrls.getGameUrl();
    }

    public static boolean isVisibleCoin(String coin) {
        // A code whose market has rank 5 is visible only when CoinSymbols lists it exactly, such
        // as "eth"; codes with any other rank, or with no market at all, are always visible.
        if (MarketUtil.isFiatPair(coin)) {
            return CoinSymbols.symbols.contains(coin);
        }
        return true;
    }
}
