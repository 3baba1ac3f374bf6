/*
 * Queries the asset source for ListItems using the type, keyword and sort held in Params.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Loads ListItems filtered by type and keyword and ordered by sort.
 */
public class NoticeListUseCase extends ListRequest<NoticeListUseCase.Params, ListItem> {

    @Override
    protected Observable<ListResponse<ListItem>> buildObservable(Params request) {
        // The three strings go in the order type, keyword, sort. They share one type, so a swap
        // compiles unnoticed.
        return DataProviders.getAssetSource().fetchListItems(request.type, request.keyword, request.sort);
    }

    public static class Params extends UseCase.BaseParams {
        private String type;
        private String keyword;
        private String sort;

        /**
         * No value is checked, so nulls pass through.
         */
        public Params(String type, String keyword, String sort) {
            this.type = type;
            this.keyword = keyword;
            this.sort = sort;
        }
    }
}
