/*
 * Gets a count for one order status: create stores the status number, and buildObservable passes
 * it to fetchCurrencyAmount, emitting a CurrencyAmount.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 根据订单状态获取订单数量 */
public class GetStatusCountTask extends UseCase<GetStatusCountTask.GetStatusCountValues, CurrencyAmount> {

    @Override
    protected Observable<CurrencyAmount> buildObservable(GetStatusCountValues values) {
        return ApiFactory.createApi().fetchCurrencyAmount(values.status);
    }

    /**
     * Any int is accepted and forwarded as is; nothing here limits it to known status codes.
     */
    public static GetStatusCountValues create(int status) {
        GetStatusCountValues values = new GetStatusCountValues();
        values.status = status;
        return values;
    }

    static public final class GetStatusCountValues extends BaseParams {

        private int status;

        GetStatusCountValues() {}
    }
}
