/*
 * Sends one string to the wallet source's fetchProfileInfo and emits the ProfileInfo it returns.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ProfileInfo;

import rx.Observable;

/**
 * 传递一个String，返回一个ProfileInfo.<br/>
 */
public class FetchValueRequest extends UseCase<FetchValueRequest.FetchValueParams, ProfileInfo> {

    /**
     * The private constructor leaves withValue as the only way to build these params, so value is
     * set once and never changed.
     */
    public final static class FetchValueParams extends UseCase.BaseParams{
        private String value;

        private FetchValueParams() {
        }

        public static FetchValueParams withValue(String value){
            FetchValueParams params=new FetchValueParams();
            params.value=value;
            return params;
        }
    }

    @Override
    protected Observable<ProfileInfo> buildObservable(FetchValueParams
                                                       requestParams) {
        return DataProviders.getWalletSource().fetchProfileInfo(requestParams.value);
    }
}
