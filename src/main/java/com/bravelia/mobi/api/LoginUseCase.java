/*
 * Use case that fetches a WithdrawalNotice from the ticker source, passing the account and
 * password held in LoginParams.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.WithdrawalNotice;

public class LoginUseCase extends UseCase<LoginUseCase.LoginParams, WithdrawalNotice> {
    @Override
    protected Observable<WithdrawalNotice> buildObservable(LoginParams params) {
        return DataProviders.getTickerSource().fetchWithdrawalNotice(params.account, params.password);
    }

    /**
     * Both fields are private and set only by the constructor, so a LoginParams cannot change
     * after it is built.
     */
    public static class LoginParams implements Params {
        private String account;
        private String password;

        public LoginParams(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }
}
