/*
 * Fetches the list of app settings from the ticker data source. The request's refresh flag is
 * passed through as is, and the no-argument constructor leaves it false.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

public class AppSettingsUseCase extends UseCase<AppSettingsUseCase.Request, ListResponse<AppSettings>> {

    @Override
    protected Observable<ListResponse<AppSettings>> buildObservable(Request params) {
        return DataProviders.getTickerSource().fetchAppSettings(params.refresh);
    }

    public static final class Request implements Params {
        private boolean refresh;

        public Request() {
            // Defaults to no refresh.
            this(false);
        }

        public Request(boolean refresh) {
            this.refresh = refresh;
        }
    }
}
