/*
 * Sends two strings to the account source's bindPhone and emits the EmptyEntity it returns.
 * withPair is the public way to build the params.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 传递一对String，返回一个EmptyEntity数据.<br/>
 */
public class PairRequest extends UseCase<PairRequest.PairParams, EmptyEntity> {
    public static final class PairParams implements UseCase.Params {
        private String first;
        private String second;

        PairParams() {
        }
    }

    @Override
    protected Observable<EmptyEntity> buildObservable(PairParams requestParams) {
        // first goes before second, the same order in which withPair takes them.
        return DataProviders.getAccountSource().bindPhone(requestParams.first,requestParams.second);
    }

    public static PairParams withPair(String first, String second) {
        PairParams params = new PairParams();
        params.first = first;
        params.second = second;
        return params;
    }
}
