/*
 * Fetches a NumericCode from the API with no arguments; the values holder carries no fields, and
 * buildObservable never reads it.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.NumericCode;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 根据筛选条件获取所用的场外交易提供商 */
public class GetDefaultsTask extends UseCase<GetDefaultsTask.GetDefaultsValues, NumericCode> {

    @Override
    protected Observable<NumericCode> buildObservable(GetDefaultsValues values) {
        return ApiFactory.createApi().fetchNumericCode();
    }

    static public GetDefaultsValues create() {
        return new GetDefaultsValues();
    }

    static public final class GetDefaultsValues extends BaseParams {

        GetDefaultsValues() {}
    }
}
