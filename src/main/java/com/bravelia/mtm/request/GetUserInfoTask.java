/*
 * Fetches one user's details as a Record: create stores the user id String, and buildObservable
 * passes it to fetchRecord.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取用户详细信息 */
public class GetUserInfoTask extends UseCase<GetUserInfoTask.GetUserInfoValues, Record> {

    @Override
    protected Observable<Record> buildObservable(GetUserInfoValues values) {
        return ApiFactory.createApi().fetchRecord(values.userId);
    }

    /**
     * Unlike in the user-detail task, the id stays a String and is not parsed, so no format check
     * happens at creation.
     */
    public static GetUserInfoValues create(String userId) {
        GetUserInfoValues values = new GetUserInfoValues();
        values.userId = userId;
        return values;
    }

    static public final class GetUserInfoValues extends BaseParams {

        private String userId;

        GetUserInfoValues() {}
    }
}
