/*
 * Builds web page URLs of two kinds: pages under the API base from ApiManager, and fixed content
 * pages with a lowercase lang query. Values are inserted with String.format as given, without URL
 * encoding.
 */
package com.bravelia.mobi.data;

import com.bravelia.mobi.data.net.ApiManager;

public class WebUrls {
    /**
     * Five host names exposed for other code; the array contents can be changed at runtime.
     */
    public static final String[] HOST_DOMAINS = {"wallet.example", "exchange.example", "trade.example", "walletapp.example", "walletcdn.example"};

    public static String getApiHost() {
        return ApiManager.getApiHost();
    }

    public static String getCardUrl(String cardCurrency) {
        // The path has no leading slash, so the API base URL must end with "/" to form a valid
        // address.
        String path = String.format("card/?cardCurrency=%s", cardCurrency);
        path = String.format("%s%s", ApiManager.getApiUrl(), path);
        return path;
    }

    public static String getTxDetailUrl(String sn, String wallet) {
        String path = String.format("txDetail/?SN=%s&wallet=%s", sn, wallet);
        path = String.format("%s%s", ApiManager.getApiUrl(), path);
        return path;
    }

    /**
     * Uses "?", so the base URL must not already carry a query. For example, "EN" appends
     * "?lang=en", and a null lang appends "?lang=" with an empty value.
     */
    private static String appendLang(String url, String lang) {
        if (lang != null) {
            lang = lang.toLowerCase();
        }
        return String.format("%s?lang=%s", url, lang != null ? lang : "");
    }

    public static String getFeesUrl(String lang) {
        String url = "https://cms.wallet.example/pages/fees";
        url = appendLang(url, lang);
        return url;
    }

    public static String getTermsUrl(String lang) {
        String url = "https://cms.wallet.example/pages/terms";
        url = appendLang(url, lang);
        return url;
    }

    public static String getTermsAnchorUrl(String lang) {
        // The lang argument is ignored; the same fixed anchor URL is always returned.
        String url = "https://www.wallet.example/terms#2";
        return url;
    }

    public static String getPrivacyPolicyUrl(String lang) {
        String url = "https://cms.wallet.example/pages/privacy-policy";
        url = appendLang(url, lang);
        return url;
    }

    public static String getFaqUrl(String lang) {
        String url = "https://cms.wallet.example/mobifaq";
        url = appendLang(url, lang);
        return url;
    }

    public static String getSegwitUrl() {
        return String.format("%s%s", ApiManager.getApiUrl(), "segwit");
    }

    public static String getCandyUrl(String lang) {
        String url = "https://cms.wallet.example/pages/candy";
        url = appendLang(url, lang);
        return url;
    }

    public static String getGameUrl() {
        // Unlike the segwit URL, this one ends with a slash.
        return String.format("%s%s", ApiManager.getApiUrl(), "game/");
    }

    public static String getBftInstructionsUrl(String lang) {
        String url = "https://cms.wallet.example/pages/bft-instructions";
        url = appendLang(url, lang);
        return url;
    }

    public static String getBftTermsUrl(String lang) {
        String url = "https://cms.wallet.example/pages/bft-terms";
        url = appendLang(url, lang);
        return url;
    }

    public static String getBftLimitUrl(String lang) {
        String url = "https://cms.wallet.example/pages/bft-limit";
        url = appendLang(url, lang);
        return url;
    }
}
