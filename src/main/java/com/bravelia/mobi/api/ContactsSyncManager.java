/*
 * Fetches a list of orders from the market source by keyword. The class is marked deprecated. The
 * request's force flag defaults to true when only a keyword is given.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

@Deprecated
public class ContactsSyncManager extends ListRequest<ContactsSyncManager.Request, Order> {

    @Override
    protected Observable<ListResponse<Order>> buildObservable(Request request) {
        return DataProviders.getMarketSource().fetchOrders(request.keyword, request.force);
    }

    public static class Request extends UseCase.BaseParams {
        private String keyword;
        private boolean force;

        public Request(String keyword) {
            // A request built from a keyword alone always forces the fetch.
            this(keyword, true);
        }

        public Request(String keyword, boolean force) {
            this.keyword = keyword;
            this.force = force;
        }
    }
}
