/*
 * Passes two booleans to the depth source's fetchWithFallback and emits its ListResponse of
 * MessageGroup. As a ListRequest, it can also be run with loadList to get the bare item list.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * 传入两个开关，返回一个 MessageGroup 列表.<br/>
 */
public class DualFlagRequest extends ListRequest<DualFlagRequest.DualFlagParams, MessageGroup> {

    public static class DualFlagParams extends UseCase.BaseParams {
        private boolean enabled;
        private boolean visible;
        public DualFlagParams(boolean enabled, boolean visible) {
            this.enabled = enabled;
            this.visible = visible;
        }
    }

    @Override
    protected Observable<ListResponse<MessageGroup>> buildObservable(DualFlagParams
                                                               requestParams) {
        // Order matters here: enabled goes first and visible second, matching the constructor's
        // argument order.
        return DataProviders.getDepthSource().fetchWithFallback(requestParams.enabled,requestParams.visible);
    }
}
