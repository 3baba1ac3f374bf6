/*
 * Fetches the payment methods as ItemGroups from fetchItemGroups, which takes no arguments; create
 * hands back a fresh, empty holder each time, and buildObservable ignores it.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.ItemGroups;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取当前支持的付款方式 */
public class GetPaymentMethodsTask extends UseCase<GetPaymentMethodsTask.GetPaymentMethodsValues, ItemGroups> {

    @Override
    protected Observable<ItemGroups> buildObservable(GetPaymentMethodsValues values) {
        return ApiFactory.createApi().fetchItemGroups();
    }

    static public GetPaymentMethodsValues create() {
        return new GetPaymentMethodsValues();
    }

    static public final class GetPaymentMethodsValues extends BaseParams {

        GetPaymentMethodsValues() {}
    }
}
