/*
 * Fetches the order for one currency code; CandyDetailPresenterImpl runs it to fill the detail
 * screen.
 */
package com.bravelia.candy.usecase;

import com.bravelia.candy.usecase.api.CandyApi;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.detail.Order;

import rx.Observable;

public class CandyInfoUseCase extends UseCase<CandyInfoUseCase.CandyInfoParams, Order> {

    @Override
    protected Observable<Order> buildObservable(CandyInfoUseCase.CandyInfoParams params) {
        // The code given to newParams reaches fetchOrder unchanged, null included.
        return CandyApi.getService().fetchOrder(params.currencyCode);
    }

    public static CandyInfoUseCase.CandyInfoParams newParams(String currencyCode) {
        CandyInfoUseCase.CandyInfoParams params = new CandyInfoUseCase.CandyInfoParams();
        params.currencyCode = currencyCode;
        return params;
    }

    public static class CandyInfoParams implements UseCase.Params {
        /**
         * Private, yet the enclosing use case can read it, since nested classes share access.
         */
        private String currencyCode;

        CandyInfoParams() {
        }
    }
}
