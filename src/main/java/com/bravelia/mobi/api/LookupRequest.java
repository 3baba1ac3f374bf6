package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 传入一个字符串，返回一个 EmptyEntity.<br/>
 */
public class LookupRequest extends UseCase<LookupRequest.LookupParams, EmptyEntity> {
    /**
     * A single string, set only through withValue.
     */
    public static class LookupParams implements UseCase.Params {
        private String value;

        LookupParams() {
        }
    }

    /**
     * The value goes straight to updateWallet (the PIN check); no response data is expected beyond completion.
     */
    @Override
    protected Observable<EmptyEntity> buildObservable(LookupParams
                                                   requestParams) {
        return DataProviders.getWalletSource().updateWallet(requestParams.value);
    }

    /**
     * Builds the parameters without validating the value.
     */
    public static LookupParams withValue(String value) {
        LookupParams params = new LookupParams();
        params.value = value;
        return params;
    }
}
