package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Loads an Article list from the market source for a keyword.
 */
public class FriendListRequest extends ListRequest<FriendListRequest.Request, Article> {

    @Override
    protected Observable<ListResponse<Article>> buildObservable(Request request) {
        return DataProviders.getMarketSource().fetchArticles(request.keyword);
    }

    public static class Request extends UseCase.BaseParams {
        private String keyword;

        /**
         * Private constructor, so instances can only come from create().
         */
        private Request() {}

        public static Request create(String keyword) {
            Request request = new Request();
            request.keyword = keyword;
            return request;
        }
    }
}
