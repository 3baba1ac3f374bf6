/*
 * Fetches a MarketSnapshot through the argument-less fetchMarketSnapshot; create returns a new
 * empty holder on each call, and buildObservable never reads it.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.MarketSnapshot;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取市场快照列表 */
public class GetOptionsTask extends UseCase<GetOptionsTask.GetOptionsValues, MarketSnapshot> {

    @Override
    protected Observable<MarketSnapshot> buildObservable(GetOptionsValues values) {
        return ApiFactory.createApi().fetchMarketSnapshot();
    }

    static public GetOptionsValues create() {
        return new GetOptionsValues();
    }

    static public final class GetOptionsValues extends BaseParams {

        GetOptionsValues() {}
    }
}
