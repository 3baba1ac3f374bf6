/*
 * Lists OrderSummary entries from the rate source.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Loads the OrderSummary list from the rate source with no arguments. The params are unused.
 */
public class CardListLoader extends ListRequest<UseCase.EmptyParams, OrderSummary> {

    @Override
    protected Observable<ListResponse<OrderSummary>> buildObservable(UseCase.EmptyParams params) {
        // Reads nothing from params, so a null or any EmptyParams gives the same request.
        return DataProviders.getRateSource().fetchOrderSummaries();
    }
}
