/*
 * Queries the market source's fetchOrders with two string lists and a flag, and emits a
 * ListResponse of Order. Through ListRequest, loadList can hand back just the orders.
 */
package com.bravelia.mobi.api;

import java.util.List;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * 输入两个字符串列表和一个开关查询一个列表.<br/>
 */
public class SearchListRequest extends ListRequest<SearchListRequest.SearchListParams, Order> {

    public static class SearchListParams extends UseCase.BaseParams {
        private List<String> keywords;
        private List<String> regions;
        private boolean enabled;

        private SearchListParams() {
        }

        /**
         * Both lists are stored by reference, not copied, so later changes by the caller show up
         * in the request built from these params.
         */
        public static SearchListParams of(List<String> keywords,List<String> regions,boolean enabled){
            SearchListParams params = new SearchListParams();
            params.keywords = keywords;
            params.regions=regions;
            params.enabled=enabled;
            return params;
        }
    }

    @Override
    protected Observable<ListResponse<Order>> buildObservable(SearchListParams
                                                           requestParams) {
        // Arguments go to fetchOrders in the order keywords, regions, switch; the reply arrives as
        // a ListResponse for ListRequest to unwrap.
        return DataProviders.getMarketSource().fetchOrders(requestParams.keywords,requestParams.regions,requestParams.enabled);
    }
}
