/*
 * Use case that asks the wallet source to delete the wallet named by the key in LookupParams,
 * emitting an EmptyEntity.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class LookupUseCase extends UseCase<LookupUseCase.LookupParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(LookupParams params) {
        return DataProviders.getWalletSource().deleteWallet(params.key);
    }

    /**
     * The key passes through unchanged; because the constructor is package-private, this factory
     * is the route for outside callers.
     */
    public static LookupParams create(String key) {
        LookupParams params = new LookupParams();
        params.key = key;
        return params;
    }

    public static class LookupParams implements Params {
        private String key;

        LookupParams() {
        }
    }
}
