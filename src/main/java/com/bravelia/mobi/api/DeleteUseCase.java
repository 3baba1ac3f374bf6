/*
 * Use case that asks the wallet source to unbind the device named by the key in DeleteParams,
 * emitting an EmptyEntity.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class DeleteUseCase extends UseCase<DeleteUseCase.DeleteParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(DeleteParams params) {
        return DataProviders.getWalletSource().unbindDevice(params.key);
    }

    /**
     * The factory lives on the use case; the package-private constructor keeps outside code to
     * this route.
     */
    public static DeleteParams create(String key) {
        DeleteParams params = new DeleteParams();
        params.key = key;
        return params;
    }

    public static class DeleteParams implements Params {
        private String key;

        DeleteParams() {
        }
    }
}
