/*
 * Builds a transfer-in call from Params made by one of two factories that differ only in the type
 * they store. buildObservable picks the session method by that type, so the currency, address and
 * amount strings reach the session exactly as the caller gave them. A new trade session is created
 * on each build, and no state is kept between calls.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.error.TimeoutException;
import com.bravelia.mobi.data.model.content.Timestamps;

import rx.Observable;

/**
 * Sends the transfer-in request to a different session call depending on the type. Only 1 and 5
 * are handled.
 */
public class TransferRequest extends UseCase<TransferRequest.Params, Timestamps> {
    @Override
    protected Observable<Timestamps> buildObservable(Params params) {
        // The type is only ever set by createPinTransfer or createFingerprintTransfer, so one of these two branches
        // normally runs.
        if (params.type == 1) {
            // Type 1 goes to fetchTimestamps with the three strings in currency, address, amount
            // order.
            return TradeAccountFactory.createTradeSession().fetchTimestamps(params.currency, params.address, params.amount);
        }
        if (params.type == 5) {
            // Type 5 goes to saveTimestamps with the same argument order.
            return TradeAccountFactory.createTradeSession().saveTimestamps(params.currency, params.address, params.amount);

        }

        // Any other type does not reach the network; it produces an observable that fails with a
        // TimeoutException.
        return Observable.error(TimeoutException.create());
    }

    /**
     * Builds a type 1 request, sent with the PIN. The currency, address and amount strings are passed through without
     * any parsing or checking.
     */
    public static Params createPinTransfer(String currency, String address, String amount) {
        Params params = new Params();
        params.type = 1;
        params.currency = currency;
        params.address = address;
        params.amount = amount;
        return params;
    }

    /**
     * This is the type 5 counterpart, sent with the fingerprint identifier; it uses the same three string fields.
     */
    public static Params createFingerprintTransfer(String currency, String address, String amount) {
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

        /**
         * The package-private constructor means outside code must go through createPinTransfer or
         * createFingerprintTransfer, which only ever store type 1 or 5.
         */
        Params() {
        }
    }
}
