/*
 * Use case that fetches an OrderDetail from the rate source using the key and count carried by
 * CounterParams.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.OrderDetail;

public class CounterUseCase extends UseCase<CounterUseCase.CounterParams, OrderDetail> {
    @Override
    protected Observable<OrderDetail> buildObservable(CounterParams params) {
        // fetchOrderDetailByIndex takes count first and key second.
        return DataProviders.getRateSource().fetchOrderDetailByIndex(params.count, params.key);
    }

    /**
     * The fields are public and mutable, so buildObservable sends whatever key and count hold at
     * the moment the request is built.
     */
    public static final class CounterParams implements Params {
        public String key;
        public int count;

        public CounterParams(String key, int count) {
            this.key = key;
            this.count = count;
        }
    }
}
