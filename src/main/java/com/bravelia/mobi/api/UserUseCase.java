/*
 * Use case that asks the wallet source to remove the item named by the userId in UserParams,
 * emitting an EmptyEntity.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class UserUseCase extends UseCase<UserUseCase.UserParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(UserParams params) {
        return DataProviders.getWalletSource().removeItem(params.userId);
    }

    /**
     * Stores userId as given; with the constructor package-private, this is how code outside the
     * package builds params.
     */
    public static UserParams create(String userId) {
        UserParams params = new UserParams();
        params.userId = userId;
        return params;
    }

    public static class UserParams implements Params {
        private String userId;

        UserParams() {
        }
    }
}
