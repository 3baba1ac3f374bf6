/*
 * Extends the Settings2 request with a second use case that loads AppSettings, and keeps the two
 * in the same paused state.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.base.ListResponse;

/**
 * The user's Settings2 as WalletRequest loads it; submit loads the currency list through the
 * ticker source.
 */
public class UserRequest extends WalletRequest {
    private AppSettingsUseCase currencyRequest = new AppSettingsUseCase();

    public void submit(UserParams params, Callback<ListResponse<AppSettings>> callback) {
        // Only the refresh flag is taken from params, and a null params throws a
        // NullPointerException.
        currencyRequest.execute(new AppSettingsUseCase.Request(params.refresh), callback);
    }

    @Override
    public void setPaused(boolean paused) {
        super.setPaused(paused);
        // The inner use case follows the outer one, so one call pauses or resumes both.
        currencyRequest.setPaused(paused);
    }

    public static final class UserParams implements Params {
        private boolean refresh;

        public UserParams(boolean refresh) {
            this.refresh = refresh;
        }
    }
}
