/*
 * Sends one string to the wallet source's updateWallet and emits the EmptyEntity returned.
 * withValue is the only way to build the params.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 移除某个字段得到一个指定的返回.<br/>
 */
public class RemoveRequest extends UseCase<RemoveRequest.RemoveParams, EmptyEntity> {

    public final static class RemoveParams extends UseCase.BaseParams{
        private String value;

        private RemoveParams() {
        }

        public static RemoveParams withValue(String value){
            RemoveParams params=new RemoveParams();
            params.value=value;
            return params;
        }

    }

    @Override
    protected Observable<EmptyEntity> buildObservable(RemoveParams requestParams) {
        // The value is passed through unchanged, and no other field is read.
        return DataProviders.getWalletSource().updateWallet(requestParams.value);
    }
}
