/*
 * Adds loadList to UseCase for requests whose result is a ListResponse, handing callers the plain
 * item list instead of the wrapper.
 */
package com.bravelia.mobi.api;

import java.util.List;

import com.bravelia.mobi.data.ResponseInfo;
import com.bravelia.mobi.data.model.base.ListResponse;

//提供一个基于List的扩展，以便更好的适用数据层事件回调.
public abstract class ListRequest<Q extends UseCase.Params, P extends ResponseInfo> extends UseCase<Q, ListResponse<P>> {
    public void loadList(Q requestParams, Callback<List<P>> callback) {
        // The inner callback unwraps the result: a null response becomes a null list, and errors
        // pass through with their code and message unchanged. With a null callback both are
        // dropped, but execute is still called.
        super.execute(requestParams, new Callback<ListResponse<P>>() {
            @Override
            public void onSuccess(ListResponse<P> result) {
                if (callback != null) {
                    callback.onSuccess(result == null ? null : result.getItems());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
