/*
 * Fetches the credential list through the caching repository; the request takes no inputs, so its
 * params type holds nothing and create just returns a fresh empty instance.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.ListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

 public class ConfigRequest extends ListRequest<ConfigRequest.ConfigParams, Credential2> {
    @Override
    protected Observable<ListResponse<Credential2>> buildObservable(ConfigParams params) {
        return ApiFactory.createApi().fetchCredentials();
    }

    public static ConfigParams create() {
      return  new ConfigParams();
    }

    public final static class ConfigParams extends UseCase.BaseParams {
        /**
         * Package-private, so callers outside the package use create.
         */
        ConfigParams() {
        }
    }
}
