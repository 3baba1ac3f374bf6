/*
 * Sends a raw transaction string to the transfer source and returns the config hint it gives back.
 * The request can only be built with of.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ConfigHint;

import rx.Observable;

public class RawTxRepository extends UseCase<RawTxRepository.RawTxRequest, ConfigHint> {

    @Override
    protected Observable<ConfigHint> buildObservable(RawTxRequest params) {
        return DataProviders.getTransferSource().fetchConfigHint(params.rawTx);
    }

    public static final class RawTxRequest implements Params {
        private String rawTx;

        /**
         * A private constructor forces callers through of, so rawTx is always the value that was
         * passed in.
         */
        private RawTxRequest() {}

        public static RawTxRequest of(String rawTx) {
            RawTxRequest request = new RawTxRequest();
            request.rawTx = rawTx;
            return request;
        }
    }
}
