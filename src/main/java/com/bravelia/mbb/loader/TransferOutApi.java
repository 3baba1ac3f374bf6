/*
 * Chooses one of two trade-session calls from the type stored in Params. newRequest sets 1 and
 * routes to removeProfile; newVerifiedRequest sets 5 and routes to updateProfile. Both pass
 * currency, address and amount through unchanged.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.error.TimeoutException;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * Sends the transfer-out request according to type, using the same 1 or 5 rule as TransferRequest.
 * On success it emits an EmptyEntity.
 */
public class TransferOutApi extends UseCase<TransferOutApi.Params, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(Params params) {
        if (params.type == 1) {
            return TradeAccountFactory.createTradeSession().removeProfile(params.currency, params.address, params.amount);
        }
        if (params.type == 5) {
            return TradeAccountFactory.createTradeSession().updateProfile(params.currency, params.address, params.amount);

        }

        // Any other type, such as the 0 left when Params is constructed directly inside the
        // package, ends in an error Observable carrying TimeoutException.create(), and no session
        // call is made.
        return Observable.error(TimeoutException.create());
    }

    public static Params newRequest(String currency, String address, String amount) {
        Params params = new Params();
        params.type = 1;
        params.currency = currency;
        params.address = address;
        // amount stays a String; no parsing or range check happens here.
        params.amount = amount;
        return params;
    }

    public static Params newVerifiedRequest(String currency, String address, String amount) {
        Params params = new Params();
        params.type = 5;
        params.currency = currency;
        params.address = address;
        params.amount = amount;
        return params;
    }

    public static final class Params extends UseCase.BaseParams {

        private int type;
        private String currency;
        private String address;
        private String amount;

        Params() {}
    }
}
