/*
 * Sends one boolean to the market source's single-argument fetchSettings and emits the Settings2
 * it returns.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Settings2;

import rx.Observable;

/**
 * 传递一个开关参数，查询一个指定的 Settings2.<br/>
 */
public class FlagRequest extends UseCase<FlagRequest.FlagParams, Settings2> {
    public static final class FlagParams implements UseCase.Params {
        private boolean flag;

        public FlagParams(boolean flag) {
            this.flag = flag;
        }
    }

    @Override
    protected Observable<Settings2> buildObservable(FlagParams
                                                 requestParams) {
        // This is the boolean overload. FlagListRequest and UnbindNameRequest reach the other
        // fetchSettings overloads with different arguments.
        return DataProviders.getMarketSource().fetchSettings(requestParams.flag);
    }
}
