/*
 * Looks up a Settings2 by one name through the market source's fetchSettingsByKey.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Settings2;

import rx.Observable;

/**
 * 输入一个字符串查询一个指定的Settings2.<br/>
 */
public class NameRequest extends UseCase<NameRequest.NameParams, Settings2> {
    public static final class NameParams implements UseCase.Params {
        private String name;

        public NameParams(String name) {
            this.name = name;
        }
    }

    @Override
    protected Observable<Settings2> buildObservable(NameParams
                                                 requestParams) {
        // The name is passed on unchanged. It is fixed at construction and has no setter.
        return DataProviders.getMarketSource().fetchSettingsByKey(requestParams.name);
    }
}
