/*
 * Fetches a credential from the transfer source for a base and quote pair. The force flag is
 * passed with them unchanged. Each request object is immutable once built.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Credential;

import rx.Observable;

public class BalanceService extends UseCase<BalanceService.RateRequest, Credential> {

    @Override
    protected Observable<Credential> buildObservable(BalanceService.RateRequest request) {
        // The argument order is base, quote, then force, the same order the constructor takes.
        return DataProviders.getTransferSource().fetchCredential(request.base, request.quote, request.force);
    }

    public static final class RateRequest implements Params {
        private String base;
        private String quote;
        private boolean force;

        public RateRequest(String base, String quote, boolean force) {
            this.base = base;
            this.quote = quote;
            this.force = force;
        }
    }

}
