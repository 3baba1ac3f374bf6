/*
 * Fetches the current sync state from the wallet source. The request carries no data and is
 * ignored.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.SyncState;

import rx.Observable;

public class CountdownApi extends UseCase<CountdownApi.Request, SyncState> {

    @Override
    protected Observable<SyncState> buildObservable(CountdownApi.Request request) {
        return DataProviders.getWalletSource().fetchSyncState();
    }

    /**
     * create and buildParams return equal, empty requests, so either may be used.
     */
    public static Request create() {
        return new Request();
    }

    public static Request buildParams() {
        return create();
    }

    public static class Request implements Params {
        Request() {}
    }
}
