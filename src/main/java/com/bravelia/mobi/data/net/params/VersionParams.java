/*
 * Builds form maps for version checks, for a comma-separated currency list in lowercase, and for a
 * language version. Each goes through FormBuilder with no hashing.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * Form parameter factory for version APIs.
 */
public class VersionParams {

    /**
     * Builds version and platform parameters.
     */
    public static Map<String, String> versionPlatformParams(String version, String platform) {
        return FormBuilder.create()
                .put("version", version)
                .put("platform", platform)
                .build();
    }

    /**
     * Builds currency list parameters.
     */
    public static Map<String, String> currenciesParams(List<String> currencies) {
        StringBuffer stringBuff = new StringBuffer();

        int count = CollectionUtils.size(currencies);

        for (int i = 0; i < count; i++) {
            String currency = currencies.get(i);
            stringBuff.append(currency + ",");
        }
        // Every currency is followed by a comma, and this trims the final one, so BTC and Eth give
        // BTC,Eth. An empty list gives an empty string.
        if (stringBuff.length() > 0) {
            stringBuff.deleteCharAt(stringBuff.length()-1);
        }

        // Lowercasing applies to the whole joined string, turning BTC,Eth into btc,eth.
        return FormBuilder.create()
                .put("currencies", stringBuff.toString().toLowerCase())
                .build();

    }

    /**
     * Builds language version parameters.
     */
    public static Map<String, String> languageVersionParams(String version) {
      return   FormBuilder.create()
                .put("language_version", version)
                .build();
        }

}
