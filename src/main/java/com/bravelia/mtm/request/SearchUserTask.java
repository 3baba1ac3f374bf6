/*
 * Searches users by keyword with an extra filter string: create stores both Strings, and
 * buildObservable passes them in that order to fetchOption, emitting an Option.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Option;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 搜索用户 */
public class SearchUserTask extends UseCase<SearchUserTask.SearchUserValues, Option> {

    @Override
    protected Observable<Option> buildObservable(SearchUserValues values) {
        return ApiFactory.createApi().fetchOption(values.keyword, values.filter);
    }

    /**
     * Both arguments are stored as given; neither is trimmed or checked for null or emptiness.
     */
    static public SearchUserValues create(String keyword, String filter) {
        SearchUserValues values = new SearchUserValues();
        values.keyword = keyword;
        values.filter = filter;
        return values;
    }

    static public final class SearchUserValues extends BaseParams {

        private String keyword;
        private String filter;

        SearchUserValues() {}
    }
}
