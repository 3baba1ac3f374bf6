/*
 * Sends one string to the account source's logout call and emits the EmptyEntity it returns. The
 * string is set only through withValue, because the params constructor is package-private.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 传入一个字符串执行删除，并得到一个 EmptyEntity.<br/>
 */
public class DeleteRequest extends UseCase<DeleteRequest.DeleteParams, EmptyEntity> {


    public final static class DeleteParams implements UseCase.Params {
        private String value;

        DeleteParams() {
        }
    }
    @Override
    protected Observable<EmptyEntity> buildObservable(DeleteParams
                                                   requestParams) {
        // logout receives the value exactly as it was given to withValue.
        return DataProviders.getAccountSource().logout(requestParams.value);
    }


    public static DeleteParams withValue(String value) {
        DeleteParams params = new DeleteParams();
        params.value = value;
        return params;
    }
}
