/*
 * Shows a web page loaded from CoinHelper.getDefaultCoin in load mode L_THREE. When
 * refreshLastPage is called, it starts RefreshCacheService with the segwit-address-changed action.
 */
package com.bravelia.mobi.module.segwitaddress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.module.core.webview.CommonJsWebViewFragment;
import com.bravelia.mobi.module.core.webview.LoadMode;

public class SegwitAddressFragment extends CommonJsWebViewFragment {

    /**
     * Takes no arguments; readArguments sets the URL and mode itself.
     */
    public static Fragment loadInitialPage() {
        return new SegwitAddressFragment();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        setUrl(CoinHelper.getDefaultCoin());
        setLoadMode(LoadMode.L_THREE);
    }

    @Override
    public void refreshLastPage() {
        final Intent intent = new Intent(getActivity(), RefreshCacheService.class);
        intent.setAction("com.bravelia.mobi.action.segwit.address.changed");
        getActivity().startService(intent);

    }
}
