/*
 * Builds a status-change request for one advertisement: the static factories fill a values holder
 * with the record and an active flag, and buildObservable passes both to the API's createSession,
 * whose Observable emits the resulting Session. The holder's constructor is package-private, so
 * code outside this package must go through the factories.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 更新广告发布状态 */
public class AdvertisementStatusTask extends UseCase<AdvertisementStatusTask.AdvertisementStatusValues, Session> {

    @Override
    protected Observable<Session> buildObservable(AdvertisementStatusValues values) {
        return ApiFactory.createApi().createSession(values.advertisement, values.active);
    }

    static public AdvertisementStatusValues create(Record advertisement, boolean active) {
        AdvertisementStatusValues values = new AdvertisementStatusValues();
        values.advertisement = advertisement;
        values.active = active;
        return values;
    }

    /**
     * Shortcut for create(advertisement, false); no matching shortcut exists for true.
     */
    static public AdvertisementStatusValues createInactive(Record advertisement) {
        return create(advertisement, false);
    }

    static public final class AdvertisementStatusValues extends BaseParams {

        private Record advertisement;
        private boolean active;

        AdvertisementStatusValues() {}
    }
}
