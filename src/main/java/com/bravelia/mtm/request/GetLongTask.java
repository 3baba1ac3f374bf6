/*
 * Fetches a paged wrapper of Long values through fetchWrapper; that call takes no arguments, so
 * the empty holder from create is never read.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.PagedResult;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class GetLongTask extends UseCase<GetLongTask.GetLongValues, PagedResult.Wrapper<Long>> {

    @Override
    protected Observable<PagedResult.Wrapper<Long>> buildObservable(GetLongValues values) {
        return ApiFactory.createApi().fetchWrapper();
    }

    public static GetLongValues create() {
        return new GetLongValues();
    }

    static public final class GetLongValues extends BaseParams {

        GetLongValues() {}
    }
}
