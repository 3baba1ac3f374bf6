/*
 * Refreshes an advertisement's online state by passing its record to saveRecord and emitting the
 * Record that call returns; create wraps the record with no checks.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 刷新广告在线状态 */
public class RefreshAdvertisementTask extends UseCase<RefreshAdvertisementTask.RefreshAdvertisementValues, Record> {
    @Override
    protected Observable<Record> buildObservable(RefreshAdvertisementValues values) {
        // The whole record is sent as is; nothing in it is changed before the call.
        return ApiFactory.createApi().saveRecord(values.advertisement);
    }

    static public RefreshAdvertisementValues create(Record advertisement) {
        RefreshAdvertisementValues values = new RefreshAdvertisementValues();
        values.advertisement = advertisement;
        return values;
    }

    static public final class RefreshAdvertisementValues extends BaseParams {

        private Record advertisement;

        RefreshAdvertisementValues() {}
    }
}
