package com.bravelia.mobi.api;

import java.util.concurrent.TimeUnit;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Fetches Settings2 from the market source; submit loads the currency list through the ticker
 * source.
 */
public class UserRequest extends UseCase<UseCase.EmptyParams, Settings2> {
    private AppSettingsUseCase currencyRequest = new AppSettingsUseCase();

    @Override
    protected Observable<Settings2> buildObservable(EmptyParams params) {
        // A null params skips the extra 300 ms delay. Any non-null params adds it.
        return params == null ?
                DataProviders.getMarketSource().fetchDefaultSettings()
                : DataProviders.getMarketSource().fetchDefaultSettings().delay(300L, TimeUnit.MILLISECONDS);
    }

    public void submit(UserParams params, Callback<ListResponse<AppSettings>> callback) {
        currencyRequest.execute(new AppSettingsUseCase.Request(params.refresh), callback);
    }

    @Override
    public void setPaused(boolean paused) {
        super.setPaused(paused);
        currencyRequest.setPaused(paused);
    }

    public static final class UserParams implements Params {
        private boolean refresh;

        public UserParams(boolean refresh) {
            this.refresh = refresh;
        }
    }
}
