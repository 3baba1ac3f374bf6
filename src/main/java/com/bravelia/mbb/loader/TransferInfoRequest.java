/*
 * Fetches one Record through a trade session: callers build Params with createParams, and
 * buildObservable forwards the stored id to fetchRecord unchanged.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.content.Record;

import rx.Observable;

/**
 * Loads one Record by id; a new trade session is created every time the observable is built.
 */
public class TransferInfoRequest extends UseCase<TransferInfoRequest.Params, Record> {

    public TransferInfoRequest() {
    }

    @Override
    protected Observable<Record> buildObservable(Params params) {
        // No check on the id is made here, so a null or empty id reaches fetchRecord as it is.
        return TradeAccountFactory.createTradeSession().fetchRecord(params.id);
    }

    /**
     * This is the only way to build Params outside the package. The id is stored as given,
     * including null or empty values.
     */
    public static Params createParams(String id) {
        Params params = new Params();
        params.id = id;
        return params;
    }

    public static final class Params extends UseCase.BaseParams {

        private String id;

        Params() {}
    }
}
