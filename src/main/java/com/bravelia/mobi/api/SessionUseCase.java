/*
 * Use case that sends a token to the account source's resetPassword and emits an EmptyEntity.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class SessionUseCase extends UseCase<SessionUseCase.SessionParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(SessionParams params) {
        return DataProviders.getAccountSource().resetPassword(params.token);
    }

    /**
     * The token is stored as given and sent by resetPassword.
     */
    public static SessionParams create(String token) {
        SessionParams params = new SessionParams();
        params.token = token;
        return params;
    }

    /**
     * The constructor is package-private and token is private, so outside the package these params
     * come only from create.
     */
    public static class SessionParams implements Params {
        private String token;
        SessionParams() {
        }
    }
}
