/*
 * Fetches details for one advertisement by passing its record to the single-argument createSession
 * and emitting the Session that comes back.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取广告详情 */
public class GetAdvertisementTask extends UseCase<GetAdvertisementTask.GetAdvertisementValues, Session> {

    @Override
    protected Observable<Session> buildObservable(GetAdvertisementValues values) {
        return ApiFactory.createApi().createSession(values.advertisement);
    }

    /**
     * The record is stored without a null check; whatever is passed, null included, is what
     * createSession later receives.
     */
    public static GetAdvertisementValues create(Record record) {
        GetAdvertisementValues values = new GetAdvertisementValues();
        values.advertisement = record;
        return values;
    }

    static public final class GetAdvertisementValues extends BaseParams {

        private Record advertisement;

        GetAdvertisementValues() {}
    }
}
