/*
 * Wraps a record fetch keyed by code and scale as a list request: callers build the params with
 * create, and buildObservable passes both fields to the caching repository's two-argument
 * fetchRecords.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class CodeScaleRequest extends ResultListRequest<CodeScaleRequest.CodeScaleParams, Record> {

    @Override
    protected Observable<TaggedListResponse<Record>> buildObservable(CodeScaleParams params) {
        return ApiFactory.createApi().fetchRecords(params.code, params.scale);
    }


    /**
     * The code is stored unchecked, so a null or empty code reaches fetchRecords unchanged.
     */
    public static CodeScaleParams create( String code, int scale) {
       CodeScaleParams params = new CodeScaleParams();
       params.code = code;
       params.scale = scale;
       return params;
    }



    public final static class CodeScaleParams extends UseCase.BaseParams {
        private String code;
        private int scale;


        /**
         * Package-private, so code outside this package gets params only through create.
         */
        CodeScaleParams() {
        }
    }
}
