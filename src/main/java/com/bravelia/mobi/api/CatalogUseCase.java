/*
 * Use case that fetches one OrderItem from the order source by the id held in CatalogParams.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.OrderItem;

public class CatalogUseCase extends UseCase<CatalogUseCase.CatalogParams, OrderItem> {
    @Override
    protected Observable<OrderItem> buildObservable(CatalogParams params) {
        return DataProviders.getOrderSource().fetchOrderItem(params.id);
    }

    public final static class CatalogParams implements Params {
        private String id;

        /**
         * Private constructor: outside this class, instances come only from create, which stores
         * id exactly as given.
         */
        private CatalogParams() {
        }

        public static CatalogParams create(String id) {
            CatalogParams params = new CatalogParams();
            params.id = id;
            return params;
        }
    }
}
