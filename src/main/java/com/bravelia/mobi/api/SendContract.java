/*
 * Gets the OrderDetail of one base/quote pair. Params holds the two strings, and buildObservable
 * passes them to the rate source.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.OrderDetail;

import rx.Observable;

/**
 * Fetches one OrderDetail for a base/quote pair from the rate source.
 */
public class SendContract extends UseCase<SendContract.Params, OrderDetail> {

    @Override
    protected Observable<OrderDetail> buildObservable(Params params) {
        // Both base and quote are passed as given. Null values are not checked here.
        return DataProviders.getRateSource().fetchOrderDetail(params.base, params.quote);
    }

    /**
     * Immutable pair of strings. There are no getters, and only the outer class reads the fields.
     */
    public static final class Params implements UseCase.Params {
        private String base;
        private String quote;

        /**
         * Argument order is base then quote. Both are Strings, so reversed arguments still compile
         * and are sent reversed.
         */
        public Params(String base, String quote) {
            this.base = base;
            this.quote = quote;
        }
    }
}
