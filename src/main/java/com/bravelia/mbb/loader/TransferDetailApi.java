/*
 * Use case that emits the Timestamps for one record id, fetched from a trade session.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.content.Timestamps;

import rx.Observable;

public class TransferDetailApi extends UseCase<TransferDetailApi.Params, Timestamps> {
    @Override
    protected Observable<Timestamps> buildObservable(Params params) {
        // buildRequest stores the record id under id. Nothing else writes that field, so it is
        // null unless buildRequest was used.
        return TradeAccountFactory.createTradeSession().fetchTimestampsById(params.id);
    }

    public static Params buildRequest(String recordId) {
        Params params = new Params();
        params.id = recordId;
        return params;
    }

    public static final class Params extends UseCase.BaseParams {

        private String id;

        Params() {}
    }
}
