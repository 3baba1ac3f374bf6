/*
 * Looks up AppSettings market records by code through CurrencyRepository and classifies them by
 * rank: rank 0 gets the tag "F" and counts as the BTC market, and rank 5 gets "C" and counts as
 * the fiat or future market. It also loads market and candy currency lists and recognizes xrp and
 * xmr, whose stored values other helpers split on a dash.
 */
package com.bravelia.mobi.api.phone;

import com.bravelia.candy.usecase.local.CandyLocalSource;
import com.bravelia.mobi.data.access.CandyRepository;
import com.bravelia.mobi.data.access.CurrencyRepository;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.detail.Transaction;
import com.bravelia.mobi.util.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Facade for market/currency operations.
 */
public class MarketUtil {

    public static AppSettings getMarket(String pair) {
        return CurrencyRepository.findCurrencyByCode(pair);
    }

    public static boolean isMarketAvailable(String pair) {
        AppSettings m = getMarket(pair);
        // Available means the market was found and isMuted() is true; a missing market yields
        // false.
        return m != null && m.isMuted();
    }

    public static boolean isFiatPair(String pair) {
        return isFutureMarket(getMarket(pair));
    }

    public static boolean isFutureMarket(AppSettings m) {
        return m != null && m.getRank() == 5;
    }

    public static boolean isBtcMarket(String pair) {
        AppSettings info = getMarket(pair);
        return info != null && info.getRank() == 0;
    }

    /**
     * Each check does its own repository lookup: a rank-0 market gives "F", rank 5 gives "C", and
     * any other rank or an unknown code gives an empty string.
     */
    public static String getMarketTag(String pair) {
        return isBtcMarket(pair) ? "F"
                : isFiatPair(pair) ? "C"
                : "";
    }

    public static boolean isBtc(String coin) {
        // Exact, case-sensitive comparison, so "BTC" is false here.
        return "btc".equals(coin);
    }

    private static List<AppSettings> filterMarkets(List<AppSettings> markets) {
        if (markets != null) {
            Iterator<AppSettings> it = markets.iterator();
            while (it.hasNext()) {
                AppSettings m = it.next();
                if (m != null && !CoinHelper.isVisibleCoin(m.getName())) {
                    it.remove();
                }
            }
        }
        return markets;
    }

    public static List<AppSettings> getMarkets() {
        // Filters the loaded list in place, dropping non-null markets whose name
        // CoinHelper.isVisibleCoin rejects.
        return filterMarkets(CurrencyRepository.loadCurrencies().getItems());
    }

    public static List<Transaction> getCoinInfos() {
        return CandyRepository.loadCandyCurrencies();
    }

    public static Transaction findCoinInfo(String coin) {
        return CandyLocalSource.getCurrencyInfo(coin);
    }

    public static boolean isXrpOrXmr(String coin) {
        return StringUtils.isEqual("xrp", coin) || StringUtils.isEqual("xmr", coin);
    }
}
