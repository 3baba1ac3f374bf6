/*
 * Loads a list of Account entries for a user id through fetchAccounts, returned as a
 * TaggedListResponse; the id is parsed to a long when the holder is created.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取用户跟随者的详情 */
public class GetUserDetailTask extends ResultListRequest<GetUserDetailTask.GetUserDetailValues, Account> {
    @Override
    protected Observable<TaggedListResponse<Account>> buildObservable(GetUserDetailValues values) {
        return ApiFactory.createApi().fetchAccounts(values.userId);
    }

    static public GetUserDetailValues create(String userId) {
        GetUserDetailValues values = new GetUserDetailValues();
        // Long.valueOf throws NumberFormatException for null or non-numeric text such as "12a", so
        // bad ids fail in the factory.
        values.userId = Long.valueOf(userId);
        return values;
    }

    static public GetUserDetailValues createLatest() {
        // Long.MAX_VALUE, 9223372036854775807, survives the String round trip and parses back
        // exactly.
        return create(String.valueOf(Long.MAX_VALUE));
    }

    static public final class GetUserDetailValues extends UseCase.BaseParams {

        private long userId;

        GetUserDetailValues() {}
    }
}
