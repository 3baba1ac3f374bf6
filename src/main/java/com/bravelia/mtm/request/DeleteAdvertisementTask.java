/*
 * Deletes one advertisement record: create validates and wraps the record, and buildObservable
 * hands it to the API's updateRecord, emitting the Record that call returns.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 删除该条广告 */
public class DeleteAdvertisementTask extends UseCase<DeleteAdvertisementTask.DeleteAdvertisementValues, Record> {

    @Override
    protected Observable<Record> buildObservable(DeleteAdvertisementValues values) {
        return ApiFactory.createApi().updateRecord(values.advertisement);
    }

    public static DeleteAdvertisementValues create(Record advertisement) {
        // A null record is rejected here with IllegalArgumentException, so every values holder
        // built through this factory carries a record.
        if (advertisement == null) {
            throw new IllegalArgumentException("DeleteAdvTask advertisement cannot be null.");
        }
        DeleteAdvertisementValues values = new DeleteAdvertisementValues();
        values.advertisement = advertisement;
        return values;
    }

    static public final class DeleteAdvertisementValues extends BaseParams {

        private Record advertisement;

        DeleteAdvertisementValues() {}
    }
}
