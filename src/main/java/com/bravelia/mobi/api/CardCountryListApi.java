/*
 * Fetches the Message2 list from the rate source as a one-step use case.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Loads the Message2 list from the rate source. The params are ignored.
 */
public class CardCountryListApi extends UseCase<UseCase.EmptyParams, ListResponse<Message2>> {

    @Override
    protected Observable<ListResponse<Message2>> buildObservable(EmptyParams params) {
        // Each build asks the rate source again, and this class keeps no result.
        return DataProviders.getRateSource().fetchMessages();
    }
}
