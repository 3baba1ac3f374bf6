/*
 * Loads a list of advertisement records, either by default filters or by keyword plus filters.
 * Each factory sets a mode number alongside the filter, and the keyword factory also sets the
 * keyword; buildObservable branches on that mode to pick one of two fetchRecords overloads, and
 * the result comes back as a TaggedListResponse through the ResultListRequest base.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.MarketSnapshotBuilder;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 根据关键字获取所有的广告列表 */
public class GetFiltersTask extends ResultListRequest<GetFiltersTask.GetFiltersValues, Record> {

    @Override
    protected Observable<TaggedListResponse<Record>> buildObservable(GetFiltersValues values) {
        // 1: default filters, 0: filters by keyword
        if (values.mode == 1) {
            return ApiFactory.createApi().fetchRecords(values.filter);
        } else if (values.mode == 0) {
            return ApiFactory.createApi().fetchRecords(values.keyword, values.filter);
        }
        return null;
    }

    /**
     * Sets mode 1 and leaves keyword null; the keyword-less fetchRecords overload is then used, so
     * that null is never sent.
     */
    static public GetFiltersValues createDefault(MarketSnapshotBuilder filter) {
        GetFiltersValues values = new GetFiltersValues();
        values.mode = 1;
        values.filter = filter;
        return values;
    }

    static public GetFiltersValues createByKeyword(String keyword, MarketSnapshotBuilder filter) {
        GetFiltersValues values = new GetFiltersValues();
        values.mode = 0;
        values.keyword = keyword;
        values.filter = filter;
        return values;
    }

    static public final class GetFiltersValues extends UseCase.BaseParams {

        private int mode;
        private MarketSnapshotBuilder filter;
        private String keyword;

        GetFiltersValues() {}
    }
}
