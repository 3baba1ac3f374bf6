/*
 * Fetches search history as a Document: the factories fill keyword, offset and limit, and
 * buildObservable passes the three to fetchDocument in that order.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 支付搜索历史 */
public class GetHistoryTask extends UseCase<GetHistoryTask.GetHistoryValues, Document> {

    @Override
    protected Observable<Document> buildObservable(GetHistoryValues values) {
        return ApiFactory.createApi().fetchDocument(values.keyword, values.offset, values.limit);
    }

    /**
     * Passes Integer.MAX_VALUE as the limit, so the request carries no practical cap; e.g.
     * createFirstPage("abc", 0) asks from offset 0 with limit 2147483647. The offset is the
     * caller's and is not fixed at zero.
     */
    static public GetHistoryValues createFirstPage(String keyword, int offset) {
        return create(keyword, offset, Integer.MAX_VALUE);
    }

    /**
     * The offset and limit are sent to fetchDocument unchanged, without any range checks.
     */
    static public GetHistoryValues create(String keyword, int offset, int limit) {
        GetHistoryValues values = new GetHistoryValues();
        values.keyword = keyword;
        values.offset = offset;
        values.limit = limit;
        return values;
    }

    static public final class GetHistoryValues extends BaseParams {

        private String keyword;
        private int offset;
        private int limit;

        GetHistoryValues() {}
    }
}
