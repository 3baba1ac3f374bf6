/*
 * Looks up one Order through the market source's fetchOrder, using two strings and a flag that
 * SearchParams.of sets together.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Order;

import rx.Observable;

/**
 * 输入两个字符串和一个开关查询一条记录 Order.<br/>
 */
public class SearchRequest extends UseCase<SearchRequest.SearchParams, Order> {

    public static class SearchParams extends UseCase.BaseParams {
        private String keyword;
        private String category;
        private boolean enabled;

        private SearchParams() {
        }

        public static SearchParams of(String keyword,String category,boolean enabled){
            SearchParams params = new SearchParams();
            params.keyword = keyword;
            params.category=category;
            params.enabled=enabled;
            return params;
        }
    }

    @Override
    protected Observable<Order> buildObservable(SearchParams
                                                   requestParams) {
        // The arguments go in keyword, category, enabled order, the same order in which of takes
        // them.
        return DataProviders.getMarketSource().fetchOrder(requestParams.keyword,requestParams.category,requestParams.enabled);
    }

}
