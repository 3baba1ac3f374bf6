/*
 * Only L_ONE or L_THREE come out: CoinHelper.isSupportedCoin judges the url, and nothing here
 * yields L_TWO.
 */
package com.bravelia.mobi.module.core.webview;

import com.bravelia.mobi.api.phone.CoinHelper;

/**
 * Picks the load mode of a page by where it comes from.
 */
public class LoadModeResolver {

    /**
     * The app's own hosts get L_THREE, any other page L_ONE.
     */
    public static LoadMode resolveLoadMode(String url) {
        return CoinHelper.isSupportedCoin(url) ? LoadMode.L_THREE : LoadMode.L_ONE;
    }
}
