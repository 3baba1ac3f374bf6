/*
 * Use case that sends a confirm request for one key through the wallet source and emits an
 * EmptyEntity.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class ItemUseCase extends UseCase<ItemUseCase.ItemParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(ItemParams params) {
        return DataProviders.getWalletSource().confirm(params.key);
    }

    /**
     * The only way to build ItemParams from outside the package, since its constructor is
     * package-private.
     */
    public static ItemParams create(String key) {
        ItemParams params = new ItemParams();
        params.key = key;
        return params;
    }

    public static class ItemParams implements Params {
        private String key;
        ItemParams() {
        }
    }
}
