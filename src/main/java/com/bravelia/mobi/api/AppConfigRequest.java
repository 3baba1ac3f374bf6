/*
 * Fetches the account preferences from the account data source. The Request carries no fields and
 * is not read. Because its constructor is package-private, callers outside the package use
 * createParams.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Preferences;

import rx.Observable;

public class AppConfigRequest extends UseCase<AppConfigRequest.Request, Preferences> {

    @Override
    protected Observable<Preferences> buildObservable(Request request) {
        return DataProviders.getAccountSource().fetchPreferences();
    }

    public static Request createParams() {
        return new Request();
    }

    public static class Request extends BaseParams {
        Request() {}
    }
}
