package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.OrderDetail;

import rx.Observable;

/**
 * Fetches one OrderDetail for a base/quote pair from the rate source.
 */
public class OrderDetailUseCase extends UseCase<OrderDetailUseCase.Request, OrderDetail> {

    @Override
    protected Observable<OrderDetail> buildObservable(Request params) {
        // Both base and quote are passed as given. Null values are not checked here.
        return DataProviders.getRateSource().fetchOrderDetail(params.base, params.quote);
    }

    /**
     * Immutable pair of strings. There are no getters, and only the outer class reads the fields.
     */
    public static final class Request implements Params {
        private String base;
        private String quote;

        public Request(String base, String quote) {
            this.base = base;
            this.quote = quote;
        }
    }
}
