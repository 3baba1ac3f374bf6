/*
 * A web view page whose address and load mode are fixed in readArguments, which ignores any
 * arguments or saved state. loadInitialPage just returns a new instance with no arguments.
 */
package com.bravelia.mobi.module.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.module.core.webview.CommonJsWebViewFragment;
import com.bravelia.mobi.module.core.webview.LoadMode;

/**
 * Web page of the game, loaded from the game address under the API host.
 */
public class GameFragment extends CommonJsWebViewFragment {

    public static Fragment loadInitialPage() {
        return new GameFragment();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // getCoinSortKey supplies the game address.
        setUrl(CoinHelper.getCoinSortKey());
        setLoadMode(LoadMode.L_THREE);
    }
}
