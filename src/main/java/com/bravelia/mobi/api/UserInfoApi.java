/*
 * Fetches the current user profile from the account source. A single boolean flag is passed
 * through from the request.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.UserProfile2;

import rx.Observable;

public class UserInfoApi extends UseCase<UserInfoApi.Request, UserProfile2> {

    @Override
    protected Observable<UserProfile2> buildObservable(Request params) {
        return DataProviders.getAccountSource().fetchCurrentUser(params.flag);
    }

    /**
     * Equivalent to create(false); buildParams in turn is just create().
     */
    public static Request create() {
        return create(false);
    }

    public static Request buildParams() {
        return create();
    }

    /**
     * The only way to set the flag; the package-private constructor leaves it false.
     */
    public static Request create(boolean flag) {
        Request request = new Request();
        request.flag = flag;
        return request;
    }

    public static class Request extends BaseParams {
        private boolean flag;

        Request() {}
    }
}
