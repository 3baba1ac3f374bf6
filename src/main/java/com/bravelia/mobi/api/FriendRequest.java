/*
 * Looks up Article entries in the market source by keyword, with the keyword held in FriendParams.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Loads an Article list from the market source for a keyword.
 */
public class FriendRequest extends ListRequest<FriendRequest.FriendParams, Article> {

    @Override
    protected Observable<ListResponse<Article>> buildObservable(FriendParams request) {
        // The keyword is passed unchanged, including null.
        return DataProviders.getMarketSource().fetchArticles(request.keyword);
    }

    public static class FriendParams extends UseCase.BaseParams {
        private String keyword;

        /**
         * Private constructor, so instances can only come from create().
         */
        private FriendParams() {}

        /**
         * Sets the keyword after construction, so an instance only ever gets a keyword through
         * this method.
         */
        public static FriendParams create(String keyword) {
            FriendParams request = new FriendParams();
            request.keyword = keyword;
            return request;
        }
    }
}
