/*
 * Sends three strings to the account source's updatePassword and emits the EmptyEntity it returns.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 传入三个字符串，返回一个 EmptyEntity<br/>
 */
public class SubmitRequest extends UseCase<SubmitRequest.SubmitParams, EmptyEntity> {


    public final static class SubmitParams implements UseCase.Params {
        private String first;
        private String second;
        private String third;

        SubmitParams() {
        }
    }
    @Override
    protected Observable<EmptyEntity> buildObservable(SubmitParams
                                                   requestParams) {
        // first, second and third reach updatePassword in the order withTriple took them, so
        // swapping arguments there swaps them in the request.
        return DataProviders.getAccountSource().updatePassword(requestParams.first,requestParams.second,requestParams.third);
    }

    public static SubmitParams withTriple(String first, String second, String third){
        SubmitParams params=new SubmitParams();
        params.first=first;
        params.second=second;
        params.third=third;
        return params;
    }
}
