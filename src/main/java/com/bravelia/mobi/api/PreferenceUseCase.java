/*
 * Use case that fetches an OrderDetail from the rate source, selected by the key and enabled flag
 * held in PreferenceParams.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.OrderDetail;

public class PreferenceUseCase extends UseCase<PreferenceUseCase.PreferenceParams, OrderDetail> {
    @Override
    protected Observable<OrderDetail> buildObservable(PreferenceParams params) {
        // fetchOrderDetailFlagged takes enabled first and key second, the reverse of the params order.
        return DataProviders.getRateSource().fetchOrderDetailFlagged(params.enabled, params.key);
    }

    /**
     * The fields are public and mutable, so buildObservable sends whatever key and enabled hold
     * when the request is built.
     */
    public static final class PreferenceParams implements Params {
        public String key;
        public boolean enabled;

        public PreferenceParams(String key, boolean enabled) {
            this.key = key;
            this.enabled = enabled;
        }
    }
}
