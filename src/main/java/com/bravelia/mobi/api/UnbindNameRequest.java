/*
 * Sends one string to the market source's String overload of fetchSettings and emits the Settings2
 * it returns. The string is fixed when UnbindNameParams is constructed.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Settings2;

import rx.Observable;

/**
 * 传入一个字符串解绑，返回一个 Settings2.<br/>
 */
public class UnbindNameRequest extends UseCase<UnbindNameRequest.UnbindNameParams, Settings2> {
    public static final class UnbindNameParams implements UseCase.Params {
        private String value;

        /**
         * The constructor argument is stored as value, the only field read later.
         */
        public UnbindNameParams(String first) {
            this.value = first;
        }
    }

    /**
     * The value is passed to fetchSettings unchanged.
     */
    @Override
    protected Observable<Settings2> buildObservable(UnbindNameParams
                                                 requestParams) {
        return DataProviders.getMarketSource().fetchSettings(requestParams.value);
    }
}
