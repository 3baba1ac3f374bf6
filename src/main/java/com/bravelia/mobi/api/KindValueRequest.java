/*
 * Sends one string to one of two wallet-source calls, bindDevice or cancel, chosen by the kind
 * stored in the params, and emits the EmptyEntity it returns. withKindZero and withKindOne both go
 * through withKind, so a kind built by these factories can only be 0 or 1.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 按类型传入一个字符串，返回一个 EmptyEntity.<br/>
 */
public class KindValueRequest extends UseCase<KindValueRequest.KindValueParams, EmptyEntity> {

    /**
     * kind routes value to bindDevice (0) or cancel (1), set only through the factories.
     */
    public static class KindValueParams extends UseCase.BaseParams {
        private String value;
        private int kind;

        KindValueParams() {
        }
    }

    @Override
    protected Observable<EmptyEntity> buildObservable(KindValueParams
                                                   requestParams) {
        Observable<EmptyEntity> result = null;
        // A kind outside 0 and 1 matches no case and leaves result null, which the method then
        // returns.
        switch (requestParams.kind) {
            case 0:
                result = DataProviders.getWalletSource().bindDevice(requestParams.value);
                break;
            case 1:
                result = DataProviders.getWalletSource().cancel(requestParams.value);
                break;
        }
        return result;
    }

    /**
     * kind 1 routes to cancel.
     */
    public static KindValueParams withKindOne(String value) {
        return withKind(value, 1);
    }

    /**
     * kind 0 routes to bindDevice.
     */
    public static KindValueParams withKindZero(String value) {
        return withKind(value, 0);
    }

    private static KindValueParams withKind(String value, int kind) {
        KindValueParams params = new KindValueParams();
        params.value = value;
        params.kind = kind;
        return params;
    }
}
