/*
 * Loads the default Settings2 from the market source. The delay only shifts when values are
 * emitted; RxJava's delay still subscribes to the fetch at once.
 */
package com.bravelia.mobi.api;

import java.util.concurrent.TimeUnit;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Settings2;

import rx.Observable;

/**
 * Fetches Settings2 from the market source.
 */
public class WalletRequest extends UseCase<UseCase.EmptyParams, Settings2> {

    @Override
    protected Observable<Settings2> buildObservable(EmptyParams params) {
        // A null params skips the extra 300 ms delay. Any non-null params adds it.
        return params == null ?
                DataProviders.getMarketSource().fetchDefaultSettings()
                : DataProviders.getMarketSource().fetchDefaultSettings().delay(300L, TimeUnit.MILLISECONDS);
    }
}
