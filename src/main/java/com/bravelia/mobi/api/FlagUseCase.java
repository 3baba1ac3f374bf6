/*
 * Use case that sets a wallet's enabled state through the wallet source, pairing a key with a
 * boolean and emitting an EmptyEntity.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class FlagUseCase extends UseCase<FlagUseCase.FlagParams, EmptyEntity>{

    @Override
    protected Observable<EmptyEntity> buildObservable(FlagParams params) {
        return DataProviders.getWalletSource().setWalletEnabled(params.key, params.enabled);
    }

    /**
     * Both key and enabled are passed to setWalletEnabled as given.
     */
    public static FlagParams create(String key, boolean enabled) {
        FlagParams params = new FlagParams();
        params.key = key;
        params.enabled = enabled;
        return params;
    }

    /**
     * enabled defaults to false, so a FlagParams built in the package without create would send
     * false; create sets both fields.
     */
    public static class FlagParams implements Params {
        private String key;
        private boolean enabled;

        FlagParams() {
        }
    }
}
