/*
 * Fetches a list of user profiles from the ticker source. The boolean flag set by create is passed
 * on unchanged.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

public class UserProfileListRequest extends ListRequest<UserProfileListRequest.Request, UserProfile> {
    @Override
    protected Observable<ListResponse<UserProfile>> buildObservable(Request params) {
        return DataProviders.getTickerSource().fetchUserProfiles(params.flag);
    }

    public static Request create(boolean flag) {
        Request request = new Request();
        request.flag = flag;
        return request;
    }

    public static final class Request extends UseCase.BaseParams {
        private boolean flag;

        /**
         * Package-private, so callers outside this package must use create to set the flag.
         */
        Request() {}
    }
}
