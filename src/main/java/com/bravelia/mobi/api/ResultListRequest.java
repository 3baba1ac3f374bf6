/*
 * Extends UseCase for results that carry a list plus a tag, delivering both to a ResultCallback
 * through loadWithMessage.
 */
package com.bravelia.mobi.api;

import java.util.List;

import com.bravelia.mobi.data.ResponseInfo;
import com.bravelia.mobi.data.model.base.TaggedListResponse;

/**
 * 实现一个功能，基于一个接口，得到一个包含列表数据结果的返回，并能得到附带的提示信息.<br/>
 */
public abstract class ResultListRequest<Q extends UseCase.Params, P extends ResponseInfo> extends UseCase<Q, TaggedListResponse<P>> {
    public abstract static class ResultCallback<R> implements UseCase.Callback<R> {
        /**
         * onSuccess is final and empty, so a ResultCallback gets results only through onResult,
         * which loadWithMessage calls.
         */
        @Override
        public final void onSuccess(R entity) {
        }

        @Override
        public abstract void onError(int errorCode, String errorMessage);

        public abstract void onResult(R info, String message);
    }

    public void loadWithMessage(Q requestParams, ResultCallback<List<P>> callback) {
        super.execute(requestParams, new Callback<TaggedListResponse<P>>() {
            @Override
            public void onSuccess(TaggedListResponse<P> result) {
                // A null result gives onResult a null list and an empty message; otherwise it gets
                // the items and the tag. Errors are forwarded unchanged, and a null callback drops
                // both.
                if (callback != null) {
                    callback.onResult(result == null ? null : result.getItems(), result == null ? "" : result.getTag());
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
