package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.content.Pair;

import rx.Observable;

/**
 * 返回一条键值对数据 Pair.<br/>
 */
public class KindRequest extends UseCase<KindRequest.KindParams, Pair> {

    /**
     * Parameters that pick one of two wallet calls by kind, set only through withKindZero or
     * withKindOne.
     */
    public final static class KindParams extends UseCase.BaseParams {
        private int kind;

        KindParams() {
        }
    }

    /**
     * kind 0 maps to fetchDefaults and kind 1 to fetchKeyValues; any other kind returns null instead of an
     * Observable.
     */
    @Override
    protected Observable<Pair> buildObservable(KindParams
                                                       requestParams) {
        Observable<Pair> result = null;
        switch (requestParams.kind) {
            case 0:
                result = DataProviders.getWalletSource().fetchDefaults();
                break;
            case 1:
                result = DataProviders.getWalletSource().fetchKeyValues();
                break;
        }
        return result;
    }

    /**
     * Sets kind to 1, which routes to fetchKeyValues.
     */
    public static KindParams withKindOne() {
        return withKind(1);
    }

    /**
     * Sets kind to 0, which routes to fetchDefaults.
     */
    public static KindParams withKindZero() {
        return withKind(0);
    }

    private static KindParams withKind(int kind) {
        KindParams params = new KindParams();
        params.kind = kind;
        return params;
    }
}
