/*
 * Fetches a single Category, not a list, keyed by one boolean; buildObservable passes the params'
 * flag to fetchCategory on the caching repository.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class EnabledRequest extends  UseCase<EnabledRequest.EnabledParams,Category> {

    @Override
    protected Observable<Category> buildObservable(EnabledParams params) {
        return ApiFactory.createApi().fetchCategory(params.enabled);
    }

    public static EnabledParams create(boolean enabled) {
      EnabledParams params = new EnabledParams();
      params.enabled = enabled;
      return params;
    }

    /**
     * Same as create(false), so the enabled flag defaults to off.
     */
    public static EnabledParams createDefault() {
        return create(false);
    }

    /**
     * Not declared final, unlike the other params classes here, so it can be subclassed.
     */
    public static class EnabledParams extends UseCase.BaseParams {
        private boolean enabled;

        EnabledParams() {
        }
    }
}
