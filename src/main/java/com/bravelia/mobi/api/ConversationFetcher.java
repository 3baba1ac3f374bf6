/*
 * Fetches an article summary from the kline source for a conversation id. The id is set only
 * through buildParams.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ArticleSummary;

import rx.Observable;

public class ConversationFetcher extends UseCase<ConversationFetcher.Request, ArticleSummary> {

    @Override
    protected Observable<ArticleSummary> buildObservable(Request request) {
        // The conversation id is sent unchecked, so a null id reaches the data source as null.
        return DataProviders.getKlineSource().fetchArticleSummary(request.conversationId);
    }

    public static Request buildParams(String conversationId) {
        Request request = new Request();
        request.conversationId = conversationId;
        return request;
    }

    public static final class Request implements Params {
        private String conversationId;

        /**
         * Package-private, so code outside this package must use buildParams.
         */
        Request() {}
    }
}
