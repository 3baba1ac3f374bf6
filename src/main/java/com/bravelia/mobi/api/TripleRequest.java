/*
 * Sends three strings to the transfer source's approve and emits the EmptyEntity returned.
 * withTriple is how callers outside the package build the params.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 传递三个参数，返回一个 EmptyEntity.<br/>
 */
public class TripleRequest extends UseCase<TripleRequest.TripleParams, EmptyEntity> {

    public static class TripleParams extends UseCase.BaseParams {
        private String first;
        private String second;
        private String third;

        TripleParams() {
        }
    }

    @Override
    protected Observable<EmptyEntity> buildObservable(TripleParams
                                                   requestParams) {
        // approve receives first, second and third in the order withTriple takes them.
        return DataProviders.getTransferSource().approve(requestParams.first,requestParams.second, requestParams.third);

    }


    public static TripleParams withTriple(String first, String second, String third) {
        TripleParams params = new TripleParams();
        params.first = first;
        params.second = second;
        params.third = third;
        return params;
    }
}
