/*
 * Looks up one ItemIndex by key through the ticker source. The key reaches the request only
 * through withKey, because the params constructor is package-private.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ItemIndex;

import rx.Observable;

/**
 * 传入一个字符串，返回一个指定的ItemIndex 数据<br/>
 */
public class CodeRequest extends UseCase<CodeRequest.CodeParams, ItemIndex> {

    public static class CodeParams implements UseCase.Params {
        private String key;

        CodeParams() {
        }
    }

    @Override
    protected Observable<ItemIndex> buildObservable(CodeParams
                                                   cat) {
        return DataProviders.getTickerSource().fetchItemIndex(cat.key);
    }

    /**
     * Build params here rather than with new; a key passed as null is sent on as null.
     */
    public static CodeParams withKey(String key) {
        CodeParams params = new CodeParams();
        params.key = key;
        return params;
    }
}
