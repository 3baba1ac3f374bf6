/*
 * Gets trade information for one order status: create stores the status number, and
 * buildObservable forwards it to fetchCurrencyAmountByCode, emitting a CurrencyAmount.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取成功订单的交易信息,等待支付，等待评价 */
public class GetStatusTask extends UseCase<GetStatusTask.GetStatusValues, CurrencyAmount> {

    @Override
    protected Observable<CurrencyAmount> buildObservable(GetStatusValues values) {
        // Same holder shape as the status-count task but a different API call:
        // fetchCurrencyAmountByCode here versus fetchCurrencyAmount there.
        return ApiFactory.createApi().fetchCurrencyAmountByCode(values.status);
    }

    public static GetStatusValues create(int status) {
        GetStatusValues values = new GetStatusValues();
        values.status = status;
        return values;
    }

    static public final class GetStatusValues extends BaseParams {

        private int status;

        GetStatusValues() {}
    }
}
