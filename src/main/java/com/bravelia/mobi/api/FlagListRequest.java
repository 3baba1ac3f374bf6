/*
 * Sends a boolean and a list of names to the market source's two-argument fetchSettings and emits
 * the Settings2 it returns. The params come only from withFlagAndList.
 */
package com.bravelia.mobi.api;

import java.util.List;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Settings2;

import rx.Observable;

/**
 * 通过一个开关值和一个字符串列表，来找到指定的数据 Settings2.<br/>
 */
public class FlagListRequest extends UseCase<FlagListRequest.FlagListParams, Settings2> {

    public static final class FlagListParams extends UseCase.BaseParams {
        private boolean flag;
        private List<String> names;

        private FlagListParams() {
        }

        public static FlagListParams withFlagAndList(boolean flag, List<String> names) {
            FlagListParams params = new FlagListParams();
            params.flag = flag;
            // The caller's list is stored by reference, not copied, so later changes to it are
            // seen by the request.
            params.names = names;
            return params;
        }
    }

    @Override
    protected Observable<Settings2> buildObservable(FlagListParams
                                                 requestParams) {
        return DataProviders.getMarketSource().fetchSettings(requestParams.flag, requestParams.names);
    }
}
